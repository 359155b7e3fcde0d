/*
 * Immutable snapshot of an account at the provider: a status string, an optional expiry value and
 * the maximum and active connection counts kept as strings.
 */
package com.pelratro.play;

/** Status da conta no fornecedor (validade + conexões). */
public final class AccountStatus {
    public final String status;
    /**
     * Boxed Long rather than a primitive long, so null is a valid value here.
     */
    public final Long expires;
    public final String maxConnections;
    public final String activeConnections;

    public AccountStatus(String status, Long expires, String maxConnections, String activeConnections) {
        this.status = status;
        this.expires = expires;
        this.maxConnections = maxConnections;
        this.activeConnections = activeConnections;
    }
}
