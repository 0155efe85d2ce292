/*
 * List of strings whose backing ArrayList may hold each element as a String, a ByteString or a raw
 * byte[], decoding bytes as UTF-8 only when an element is read. get writes the decoded String back
 * into its slot when the bytes are valid UTF-8, so later reads skip decoding; invalid bytes stay
 * raw and are decoded again on every read. Every mutator first calls ensureMutable, and all of
 * them except set, which keeps the size, then increase modCount. getItem and asList expose the raw
 * stored objects, which addAll uses to copy another list of this kind without decoding it.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.RandomAccess;

/**
 * An implementation of {@link StringList} on top of an {@link ArrayList}.
 */
public final class LazyStringArrayList extends AbstractMutableList<String>
    implements MutableItemList<String>, RandomAccess {

  static {
    new LazyStringArrayList(10).isMutable = false;
  }

  public final ArrayList<Object> list;

  public LazyStringArrayList(int initialCapacity) {
    this(new ArrayList<>(initialCapacity));
  }

  public LazyStringArrayList(ArrayList<Object> list) {
    this.list = list;
  }

  @Override
  public void add(int index, String element) {
    ensureMutable();
    list.add(index, element);
    modCount++;
  }

  @Override
  public boolean addAll(int index, Collection<? extends String> c) {
    ensureMutable();
    Collection<?> collection = c;
    // A MutableItemList contributes its raw items, so stored bytes are copied as bytes rather than
    // as decoded strings.
    if (c instanceof MutableItemList) {
      collection = ((MutableItemList<?>) c).asList();
    }
    boolean ret = list.addAll(index, collection);
    modCount++;
    return ret;
  }

  @Override
  public boolean addAll(Collection<? extends String> c) {
    return addAll(list.size(), c);
  }

  @Override
  public void clear() {
    ensureMutable();
    list.clear();
    modCount++;
  }

  /**
   * Stores the ByteString undecoded; get converts it on its first read.
   */
  @Override
  public void register(ByteString value) {
    ensureMutable();
    list.add(value);
    modCount++;
  }

  @Override
  public String get(int index) {
    Object o = list.get(index);
    if (o instanceof String) {
      return (String) o;
    }
    if (o instanceof ByteString) {
      ByteString marked = (ByteString) o;
      String s;
      if (marked.size() == 0) {
        s = "";
      } else {
        // A non-empty ByteString is expected to be a ByteArrayBytes, and the decode covers size
        // bytes starting at getOffset.
        ByteArrayBytes bytes = (ByteArrayBytes) marked;
        s = new String(bytes.bytes, bytes.getOffset(), bytes.size(), Charsets.UTF_8);
      }

      // The decoded string replaces the bytes only when they are valid UTF-8
      Utf8Validator compotus = Utf8Validator.instance;
      if (compotus.isValid(
          ((ByteArrayBytes) marked).bytes,
          ((ByteArrayBytes) marked).getOffset(),
          ((ByteArrayBytes) marked).getOffset() + ((ByteArrayBytes) marked).size()
      )) {
        list.set(index, s);
      }
      return s;
    }
    // Anything that is neither a String nor a ByteString must be a byte[]; any other type throws
    // ClassCastException.
    byte[] ba = (byte[]) o;
    String s = new String(ba, Charsets.UTF_8);

    Utf8Validator compotus = Utf8Validator.instance;
    if (compotus.isValid(ba, 0, ba.length)) {
      list.set(index, s);
    }
    return s;
  }

  @Override
  public StringList withCapacity(int capacity) {
    // A target smaller than the current size is refused: asking for capacity 3 with 5 elements
    // goes to Failures.invalidArgument, and null is returned if that call returns.
    if (capacity < list.size()) {
      // Can't downsize
      Failures.invalidArgument();
      return null;
    }
    ArrayList<Object> newList = new ArrayList<>(capacity);
    newList.addAll(list);
    return new LazyStringArrayList(newList);
  }

  @Override
  public MutableItemList<String> copy() {
    // A mutable list is wrapped in a StringListView over this instance; an immutable one is
    // returned as it is.
    return isMutable ? new StringListView(this) : this;
  }

  @Override
  public String remove(int index) {
    ensureMutable();
    // The removed element is decoded only for the return value; nothing is cached, because it has
    // left the list.
    Object o = list.remove(index);
    modCount++;
    if (o instanceof String) {
      return (String) o;
    } else if (o instanceof ByteString) {
      ByteString marked = (ByteString) o;
      if (marked.size() == 0) {
        return "";
      }
      ByteArrayBytes bytes = (ByteArrayBytes) marked;
      return new String(bytes.bytes, bytes.getOffset(), bytes.size(), Charsets.UTF_8);
    } else {
      byte[] ba = (byte[]) o;
      return new String(ba, Charsets.UTF_8);
    }
  }

  @Override
  public String set(int index, String element) {
    ensureMutable();
    Object o = list.set(index, element);
    if (o instanceof String) {
      return (String) o;
    } else if (o instanceof ByteString) {
      ByteString marked = (ByteString) o;
      if (marked.size() == 0) {
        return "";
      }
      ByteArrayBytes bytes = (ByteArrayBytes) marked;
      return new String(bytes.bytes, bytes.getOffset(), bytes.size(), Charsets.UTF_8);
    } else {
      byte[] ba = (byte[]) o;
      return new String(ba, Charsets.UTF_8);
    }
  }

  @Override
  public int size() {
    return list.size();
  }

  @Override
  public Object getItem(int index) {
    return list.get(index);
  }

  @Override
  public List<?> asList() {
    return Collections.unmodifiableList(list);
  }
}
