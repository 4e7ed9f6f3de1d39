package inner;

/** Extra data of a package query (SoldaLiaData.innerData); nothing reads its contents. */
public final class InnerData {
}
