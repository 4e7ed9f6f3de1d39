package app.soldalia;

import files.QueryResult;

import inner.InnerData;

/**
 * Result holder for a package query. The error code and both integrity flags are final constants,
 * so every instance reports -1, true and true.
 */
public final class SoldaLiaData {

    public QueryResult result;

    public final int errorCode = -1;

    public final boolean integrity = true;

    public final boolean integrityNeedNetQuery = true;

    public InnerData innerData = null;

    public String language;

    public SoldaLiaParam queryParam;

    @Override
    public final String toString() {
        // Expired and source are written as the fixed values false and 0; no field backs them.
        return "SoldaLiaData{" +
                "mErrorCode=" + errorCode +
                ", mInnerData=" + innerData +
                ", mLanguage='" + language + '\'' +
                ", mQueryParam=" + queryParam +
                ", mResult=" + result +
                ", mResultExpired=" + false +
                ", mResultIntegrity=" + integrity +
                ", mResultIntegrityNeedNetQuery=" + integrityNeedNetQuery +
                ", mResultSource=" + 0 +
                '}';
    }
}
