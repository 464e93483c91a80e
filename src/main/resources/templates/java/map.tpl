# Template of the Map wizard (module "map"): a class that keeps values of the value class keyed
# by the key class in a java.util.Map of the class chosen in the page's combo.
# Lines starting with '#' in the first column are dropped when the template is read.
# Tokens: className = the new class; mapType = the fully qualified map class, e.g.
# java.util.HashMap; containedTypeEntered / containedKeyEntered = the value / key class (simple
# name, e.g. int or String); containedTypeClassName = the object class of the value (Integer
# for int); containedTypeAsNull = the empty value. The containedTypeAsObject /
# containedKeyAsObject blocks box a basic value (new Integer(x) for int), the
# containedTypeAsValue block unboxes an object (x.intValue() for int); for an object class they
# just keep the expression.

<aw:field>
private java.util.Map entries = new <aw:mapType/>();
</aw:field>

<aw:constructor name="default">
/**
 * Creates an empty map.
 */
public <aw:className/>() {
    super();
}
</aw:constructor>

<aw:method name="clear">
/**
 * Removes every entry.
 */
public void clear() {
    entries.clear();
}
</aw:method>

<aw:method name="containsKey">
/**
 * Tells whether the map holds a value for the key.
 */
public boolean containsKey(<aw:containedKeyEntered/> key) {
    return entries.containsKey(<aw:containedKeyAsObject>key</aw:containedKeyAsObject>);
}
</aw:method>

<aw:method name="containsValue">
/**
 * Tells whether the map holds the value for one or more keys.
 */
public boolean containsValue(<aw:containedTypeEntered/> value) {
    return entries.containsValue(<aw:containedTypeAsObject>value</aw:containedTypeAsObject>);
}
</aw:method>

<aw:method name="get">
/**
 * Returns the value of the key, or the empty value when the map holds none.
 */
public <aw:containedTypeEntered/> get(<aw:containedKeyEntered/> key) {
    Object value = entries.get(<aw:containedKeyAsObject>key</aw:containedKeyAsObject>);
    if (value == null) {
        return <aw:containedTypeAsNull/>;
    }
    return <aw:containedTypeAsValue>((<aw:containedTypeClassName/>) value)</aw:containedTypeAsValue>;
}
</aw:method>

<aw:method name="isEmpty">
/**
 * Tells whether the map holds no entry.
 */
public boolean isEmpty() {
    return entries.isEmpty();
}
</aw:method>

<aw:method name="keySet">
/**
 * Returns the keys, as objects.
 */
public java.util.Set keySet() {
    return entries.keySet();
}
</aw:method>

<aw:method name="main">
/**
 * Creates an empty map and prints it.
 */
public static void main(String[] args) {
    <aw:className/> map = new <aw:className/>();
    System.out.println(map + " holds " + map.size() + " entries");
}
</aw:method>

<aw:method name="put">
/**
 * Sets the value of the key; returns the previous value, or the empty value when there was
 * none.
 */
public <aw:containedTypeEntered/> put(<aw:containedKeyEntered/> key, <aw:containedTypeEntered/> value) {
    Object previous = entries.put(<aw:containedKeyAsObject>key</aw:containedKeyAsObject>, <aw:containedTypeAsObject>value</aw:containedTypeAsObject>);
    if (previous == null) {
        return <aw:containedTypeAsNull/>;
    }
    return <aw:containedTypeAsValue>((<aw:containedTypeClassName/>) previous)</aw:containedTypeAsValue>;
}
</aw:method>

<aw:method name="remove">
/**
 * Removes the entry of the key; returns its value, or the empty value when there was none.
 */
public <aw:containedTypeEntered/> remove(<aw:containedKeyEntered/> key) {
    Object previous = entries.remove(<aw:containedKeyAsObject>key</aw:containedKeyAsObject>);
    if (previous == null) {
        return <aw:containedTypeAsNull/>;
    }
    return <aw:containedTypeAsValue>((<aw:containedTypeClassName/>) previous)</aw:containedTypeAsValue>;
}
</aw:method>

<aw:method name="size">
/**
 * Returns the number of entries.
 */
public int size() {
    return entries.size();
}
</aw:method>

<aw:method name="toString">
/**
 * Returns the entries in the form {key=value, ...}.
 */
public String toString() {
    return entries.toString();
}
</aw:method>

<aw:method name="values">
/**
 * Returns the values, as objects.
 */
public java.util.Collection values() {
    return entries.values();
}
</aw:method>
