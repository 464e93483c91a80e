# Template of the List wizard (module "list"): a class that keeps elements of the contained
# class in a java.util.List of the class chosen in the page's combo.
# Lines starting with '#' in the first column are dropped when the template is read.
# Tokens: className = the new class; listType = the fully qualified list class, e.g.
# java.util.ArrayList; containedTypeEntered = the contained class (simple name, e.g. int or
# String); containedTypeClassName = its object class (Integer for int); containedTypeAsNull =
# its empty value. A containedTypeAsObject block boxes a basic value (new Integer(x) for int),
# a containedTypeAsValue block unboxes an object (x.intValue() for int); for an object class
# both just keep the expression.

<aw:field>
private java.util.List elements = new <aw:listType/>();
</aw:field>

<aw:constructor name="default">
/**
 * Creates an empty list.
 */
public <aw:className/>() {
    super();
}
</aw:constructor>

<aw:method name="add">
/**
 * Appends an element at the end of the list.
 */
public boolean add(<aw:containedTypeEntered/> element) {
    return elements.add(<aw:containedTypeAsObject>element</aw:containedTypeAsObject>);
}
</aw:method>

<aw:method name="addAt">
/**
 * Inserts an element at the index.
 */
public void add(int index, <aw:containedTypeEntered/> element) {
    elements.add(index, <aw:containedTypeAsObject>element</aw:containedTypeAsObject>);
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
 * Tells whether the list holds the element.
 */
public boolean contains(<aw:containedTypeEntered/> element) {
    return elements.contains(<aw:containedTypeAsObject>element</aw:containedTypeAsObject>);
}
</aw:method>

<aw:method name="get">
/**
 * Returns the element at the index.
 */
public <aw:containedTypeEntered/> get(int index) {
    return <aw:containedTypeAsValue>((<aw:containedTypeClassName/>) elements.get(index))</aw:containedTypeAsValue>;
}
</aw:method>

<aw:method name="indexOf">
/**
 * Returns the index of the first element equal to the given one, or -1.
 */
public int indexOf(<aw:containedTypeEntered/> element) {
    return elements.indexOf(<aw:containedTypeAsObject>element</aw:containedTypeAsObject>);
}
</aw:method>

<aw:method name="isEmpty">
/**
 * Tells whether the list holds no element.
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
 * Creates an empty list and prints it.
 */
public static void main(String[] args) {
    <aw:className/> list = new <aw:className/>();
    System.out.println(list + " holds " + list.size() + " elements");
}
</aw:method>

<aw:method name="remove">
/**
 * Removes the first element equal to the given one; returns false when there is none.
 */
public boolean remove(<aw:containedTypeEntered/> element) {
    return elements.remove(<aw:containedTypeAsObject>element</aw:containedTypeAsObject>);
}
</aw:method>

<aw:method name="removeAt">
/**
 * Removes the element at the index and returns it.
 */
public <aw:containedTypeEntered/> removeAt(int index) {
    return <aw:containedTypeAsValue>((<aw:containedTypeClassName/>) elements.remove(index))</aw:containedTypeAsValue>;
}
</aw:method>

<aw:method name="set">
/**
 * Replaces the element at the index and returns the previous one.
 */
public <aw:containedTypeEntered/> set(int index, <aw:containedTypeEntered/> element) {
    Object previous = elements.set(index, <aw:containedTypeAsObject>element</aw:containedTypeAsObject>);
    if (previous == null) {
        return <aw:containedTypeAsNull/>;
    }
    return <aw:containedTypeAsValue>((<aw:containedTypeClassName/>) previous)</aw:containedTypeAsValue>;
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
 * Returns the elements, in order, in an array.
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
