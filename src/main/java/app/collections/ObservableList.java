/*
 * Interface joining a raw List with di.a_2. It declares no members.
 */
package app.collections;

import java.util.List;

public interface ObservableList extends List, di.a_2 {
}
