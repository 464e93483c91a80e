# Template of the Array wizard (module "array"): a class that keeps elements of the contained
# class in a growing array.
# Lines starting with '#' in the first column are dropped when the template is read.
# Tokens: className = the new class; containedTypeEntered = the contained class (simple name,
# e.g. int or String); containedTypeClassName = its object class (Integer for int);
# containedTypeAsNull = its empty value (null, or e.g. Integer.MIN_VALUE for int).
# A containedTypeAsObject block boxes a basic value (new Integer(x) for int), a
# containedTypeAsValue block unboxes an object (x.intValue() for int); for an object class both
# just keep the expression.

<aw:field>
private <aw:containedTypeEntered/>[] elements = new <aw:containedTypeEntered/>[10];
</aw:field>

<aw:field>
private int count = 0;
</aw:field>

<aw:constructor name="default">
/**
 * Creates an empty array with an initial capacity of ten elements.
 */
public <aw:className/>() {
    super();
}
</aw:constructor>

<aw:constructor name="withCapacity">
/**
 * Creates an empty array with the given initial capacity.
 */
public <aw:className/>(int initialCapacity) {
    super();
    if (initialCapacity < 0) {
        throw new IllegalArgumentException("Illegal capacity: " + initialCapacity);
    }
    elements = new <aw:containedTypeEntered/>[initialCapacity];
}
</aw:constructor>

<aw:method name="add">
/**
 * Appends an element at the end of the array.
 */
public void add(<aw:containedTypeEntered/> element) {
    ensureCapacity(count + 1);
    elements[count++] = element;
}
</aw:method>

<aw:method name="addAll">
/**
 * Appends every element of a collection; its elements must be of the contained class.
 */
public void addAll(java.util.Collection collection) {
    for (java.util.Iterator iterator = collection.iterator(); iterator.hasNext();) {
        add(<aw:containedTypeAsValue>((<aw:containedTypeClassName/>) iterator.next())</aw:containedTypeAsValue>);
    }
}
</aw:method>

<aw:method name="checkIndex">
/**
 * Throws an IndexOutOfBoundsException when the index is not that of an element.
 */
private void checkIndex(int index) {
    if (index < 0 || index >= count) {
        throw new IndexOutOfBoundsException("Index: " + index + ", Size: " + count);
    }
}
</aw:method>

<aw:method name="clear">
/**
 * Removes every element.
 */
public void clear() {
    for (int i = 0; i < count; i++) {
        elements[i] = <aw:containedTypeAsNull/>;
    }
    count = 0;
}
</aw:method>

<aw:method name="contains">
/**
 * Tells whether the array holds the element.
 */
public boolean contains(<aw:containedTypeEntered/> element) {
    return indexOf(element) >= 0;
}
</aw:method>

<aw:method name="ensureCapacity">
/**
 * Grows the array so that it can hold at least minCapacity elements.
 */
public void ensureCapacity(int minCapacity) {
    if (minCapacity > elements.length) {
        int newCapacity = elements.length * 2 + 1;
        if (newCapacity < minCapacity) {
            newCapacity = minCapacity;
        }
        <aw:containedTypeEntered/>[] newElements = new <aw:containedTypeEntered/>[newCapacity];
        System.arraycopy(elements, 0, newElements, 0, count);
        elements = newElements;
    }
}
</aw:method>

<aw:method name="get">
/**
 * Returns the element at the index.
 */
public <aw:containedTypeEntered/> get(int index) {
    checkIndex(index);
    return elements[index];
}
</aw:method>

<aw:method name="indexOf">
/**
 * Returns the index of the first element equal to the given one, or -1.
 */
public int indexOf(<aw:containedTypeEntered/> element) {
    Object wanted = <aw:containedTypeAsObject>element</aw:containedTypeAsObject>;
    for (int i = 0; i < count; i++) {
        Object current = <aw:containedTypeAsObject>elements[i]</aw:containedTypeAsObject>;
        if (wanted == null ? current == null : wanted.equals(current)) {
            return i;
        }
    }
    return -1;
}
</aw:method>

<aw:method name="isEmpty">
/**
 * Tells whether the array holds no element.
 */
public boolean isEmpty() {
    return count == 0;
}
</aw:method>

<aw:method name="main">
/**
 * Creates an empty array and prints it.
 */
public static void main(String[] args) {
    <aw:className/> array = new <aw:className/>();
    System.out.println(array + " holds " + array.size() + " elements");
}
</aw:method>

<aw:method name="remove">
/**
 * Removes the first element equal to the given one; returns false when there is none.
 */
public boolean remove(<aw:containedTypeEntered/> element) {
    int index = indexOf(element);
    if (index < 0) {
        return false;
    }
    removeAt(index);
    return true;
}
</aw:method>

<aw:method name="removeAt">
/**
 * Removes the element at the index and returns it.
 */
public <aw:containedTypeEntered/> removeAt(int index) {
    checkIndex(index);
    <aw:containedTypeEntered/> removed = elements[index];
    int moved = count - index - 1;
    if (moved > 0) {
        System.arraycopy(elements, index + 1, elements, index, moved);
    }
    elements[--count] = <aw:containedTypeAsNull/>;
    return removed;
}
</aw:method>

<aw:method name="set">
/**
 * Replaces the element at the index and returns the previous one.
 */
public <aw:containedTypeEntered/> set(int index, <aw:containedTypeEntered/> element) {
    checkIndex(index);
    <aw:containedTypeEntered/> previous = elements[index];
    elements[index] = element;
    return previous;
}
</aw:method>

<aw:method name="size">
/**
 * Returns the number of elements.
 */
public int size() {
    return count;
}
</aw:method>

<aw:method name="toArray">
/**
 * Returns a copy of the elements, in order.
 */
public <aw:containedTypeEntered/>[] toArray() {
    <aw:containedTypeEntered/>[] result = new <aw:containedTypeEntered/>[count];
    System.arraycopy(elements, 0, result, 0, count);
    return result;
}
</aw:method>

<aw:method name="toList">
/**
 * Returns the elements, in order, as a list of objects.
 */
public java.util.List toList() {
    java.util.List list = new java.util.ArrayList(count);
    for (int i = 0; i < count; i++) {
        list.add(<aw:containedTypeAsObject>elements[i]</aw:containedTypeAsObject>);
    }
    return list;
}
</aw:method>

<aw:method name="toString">
/**
 * Returns the elements in the form [a, b, c].
 */
public String toString() {
    return toList().toString();
}
</aw:method>
