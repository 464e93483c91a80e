# Template of the Set wizard (module "set"): a class that keeps distinct elements of the
# contained class in a java.util.Set of the class chosen in the page's combo.
# Lines starting with '#' in the first column are dropped when the template is read.
# Tokens: className = the new class; setType = the fully qualified set class, e.g.
# java.util.HashSet; containedTypeEntered = the contained class (simple name, e.g. int or
# String); containedTypeClassName = its object class (Integer for int). A
# containedTypeAsObject block boxes a basic value (new Integer(x) for int), a
# containedTypeAsValue block unboxes an object (x.intValue() for int); for an object class
# both just keep the expression.

<aw:field>
private java.util.Set elements = new <aw:setType/>();
</aw:field>

<aw:constructor name="default">
/**
 * Creates an empty set.
 */
public <aw:className/>() {
    super();
}
</aw:constructor>

<aw:method name="add">
/**
 * Adds the element; returns false when the set already holds it.
 */
public boolean add(<aw:containedTypeEntered/> element) {
    return elements.add(<aw:containedTypeAsObject>element</aw:containedTypeAsObject>);
}
</aw:method>

<aw:method name="clear">
/**
 * Removes every element.
 */
public void clear() {
    elements.clear();
}
</aw:method>

<aw:method name="contains">
/**
 * Tells whether the set holds the element.
 */
public boolean contains(<aw:containedTypeEntered/> element) {
    return elements.contains(<aw:containedTypeAsObject>element</aw:containedTypeAsObject>);
}
</aw:method>

<aw:method name="isEmpty">
/**
 * Tells whether the set holds no element.
 */
public boolean isEmpty() {
    return elements.isEmpty();
}
</aw:method>

<aw:method name="iterator">
/**
 * Returns an iterator over the elements, as objects.
 */
public java.util.Iterator iterator() {
    return elements.iterator();
}
</aw:method>

<aw:method name="main">
/**
 * Creates an empty set and prints it.
 */
public static void main(String[] args) {
    <aw:className/> set = new <aw:className/>();
    System.out.println(set + " holds " + set.size() + " elements");
}
</aw:method>

<aw:method name="remove">
/**
 * Removes the element; returns false when the set does not hold it.
 */
public boolean remove(<aw:containedTypeEntered/> element) {
    return elements.remove(<aw:containedTypeAsObject>element</aw:containedTypeAsObject>);
}
</aw:method>

<aw:method name="size">
/**
 * Returns the number of elements.
 */
public int size() {
    return elements.size();
}
</aw:method>

<aw:method name="toArray">
/**
 * Returns the elements in an array, in the order of the set's iterator.
 */
public <aw:containedTypeEntered/>[] toArray() {
    <aw:containedTypeEntered/>[] result = new <aw:containedTypeEntered/>[elements.size()];
    int i = 0;
    for (java.util.Iterator iterator = elements.iterator(); iterator.hasNext(); i++) {
        result[i] = <aw:containedTypeAsValue>((<aw:containedTypeClassName/>) iterator.next())</aw:containedTypeAsValue>;
    }
    return result;
}
</aw:method>

<aw:method name="toString">
/**
 * Returns the elements in the form [a, b, c].
 */
public String toString() {
    return elements.toString();
}
</aw:method>
