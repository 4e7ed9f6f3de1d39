package files;

/** The result part of a package query (SoldaLiaData.result); nothing reads its contents. */
public final class QueryResult {
}
