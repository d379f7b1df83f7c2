/*
 * Cache policies passed to HttpClient.request; UpdateChecker passes ONLY_NETWORK.
 */
package com.alsavex.common;

public enum CacheMode {

    ONLY_NETWORK,
    CACHED_ELSE_NETWORK
}
