// Stand-in for the platform: a list made by ordering a collection.
package gw.util;

import java.util.List;

public interface IOrderedList<T> extends List<T> {
}
