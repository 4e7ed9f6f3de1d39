// Stand-in for the cleanup SDK (com.cloud.cleanjunksdk): the server region of its init request.
package app.config;

public enum Region {
    INTL
}
