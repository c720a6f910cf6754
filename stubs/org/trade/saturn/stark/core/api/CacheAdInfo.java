package org.trade.saturn.stark.core.api;

/**
 * Stand-in for the Stark SDK's info on a shown ad (not the real SDK); it carries nothing here.
 */
public class CacheAdInfo {
}
