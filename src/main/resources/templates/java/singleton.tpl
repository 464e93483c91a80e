# Template of the Singleton wizard (module "singleton"): a class with a single instance, created
# on first use and returned by getInstance().
# Lines starting with '#' in the first column are dropped when the template is read.
# <aw:className/> is replaced by the name of the new class. The method named main is dropped
# when the page's main option is unchecked.

<aw:field>
private static <aw:className/> instance = null;
</aw:field>

<aw:constructor name="private">
/**
 * Private: the single instance is created by getInstance().
 */
private <aw:className/>() {
    super();
}
</aw:constructor>

<aw:method name="clone">
/**
 * A singleton cannot be cloned.
 */
protected Object clone() throws CloneNotSupportedException {
    throw new CloneNotSupportedException();
}
</aw:method>

<aw:method name="getInstance">
/**
 * Returns the single instance, creating it on the first call.
 */
public static synchronized <aw:className/> getInstance() {
    if (instance == null) {
        instance = new <aw:className/>();
    }
    return instance;
}
</aw:method>

<aw:method name="main">
/**
 * Prints the single instance.
 */
public static void main(String[] args) {
    System.out.println(getInstance());
}
</aw:method>
