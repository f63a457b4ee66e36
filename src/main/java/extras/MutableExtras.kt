package extras

public class MutableExtras public constructor(
    /**
     * The constructor copies the [initialExtras] into a mutable map.
     */
    initialExtras: Extras
) : Extras() {

    init {
        map.putAll(initialExtras.map)
    }

    /**
     * An absent key yields null; the cast is unchecked.
     */
    public override operator fun <T : Any?> get(key: ExtrasKey<T>): T? = map[key] as T?

}
