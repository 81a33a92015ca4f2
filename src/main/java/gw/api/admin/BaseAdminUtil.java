package gw.api.admin;

/**
 * The base of the administration helpers the pages call.
 */
public class BaseAdminUtil {
}
