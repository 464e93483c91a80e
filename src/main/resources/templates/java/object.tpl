# Template of the Object wizard (module "object"): a plain class with a name, its accessors,
# toString, equals and hashCode.
# Lines starting with '#' in the first column are dropped when the template is read.
# <aw:className/> is replaced by the name of the new class. The method named main is dropped
# when the page's main option is unchecked.

<aw:field>
private String name;
</aw:field>

<aw:constructor name="default">
/**
 * Creates an object without a name.
 */
public <aw:className/>() {
    super();
}
</aw:constructor>

<aw:constructor name="withName">
/**
 * Creates an object with the given name.
 */
public <aw:className/>(String name) {
    super();
    this.name = name;
}
</aw:constructor>

<aw:method name="equals">
/**
 * Two objects are equal when they are of the same class and have equal names.
 */
public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    <aw:className/> other = (<aw:className/>) object;
    return name == null ? other.name == null : name.equals(other.name);
}
</aw:method>

<aw:method name="getName">
/**
 * Returns the name.
 */
public String getName() {
    return name;
}
</aw:method>

<aw:method name="hashCode">
/**
 * Returns a hash code consistent with equals.
 */
public int hashCode() {
    return name == null ? 0 : name.hashCode();
}
</aw:method>

<aw:method name="main">
/**
 * Creates an object and prints it.
 */
public static void main(String[] args) {
    <aw:className/> object = new <aw:className/>();
    object.setName("example");
    System.out.println(object);
}
</aw:method>

<aw:method name="setName">
/**
 * Sets the name.
 */
public void setName(String name) {
    this.name = name;
}
</aw:method>

<aw:method name="toString">
/**
 * Returns the class name followed by the name, e.g. Person[name=example].
 */
public String toString() {
    return getClass().getName() + "[name=" + name + "]";
}
</aw:method>
