package gw.api.productmodel;

/**
 * The object the availability lookups of the product model are made for.
 */
public interface LookupRoot {
}
