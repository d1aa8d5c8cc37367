/*
 * Represents a set of up to eight ports as an int bitmask, one bit per port from 1 to 128, with
 * 255 for all of them. Set operations work in Java on the raw int and return unnamed instances
 * through fastFromInt. The ATPort-based methods first turn a port into its one-port mask through
 * ATSharedComponents.ATPortsGetPortsForPort. Counting, validation, byte encoding, parsing and
 * descriptions go to ATSharedComponents, while getPorts, find and forEach walk every ATPort and
 * keep the ones this mask contains.
 */
package com.almelia.atshared.atsc;

import com.almelia.atshared.interfaces.functions.Consumer;
import com.almelia.atshared.interfaces.functions.Function;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

@SuppressWarnings("all")
public final class ATPorts implements Serializable {
  // Bitmask values.
  public final static ATPorts ATPortsPort1 = new ATPorts("ATPortsPort1", 1);
  public final static ATPorts ATPortsPort2 = new ATPorts("ATPortsPort2", 2);
  public final static ATPorts ATPortsPort3 = new ATPorts("ATPortsPort3", 4);
  public final static ATPorts ATPortsPort4 = new ATPorts("ATPortsPort4", 8);
  public final static ATPorts ATPortsPort5 = new ATPorts("ATPortsPort5", 16);
  public final static ATPorts ATPortsPort6 = new ATPorts("ATPortsPort6", 32);
  public final static ATPorts ATPortsPort7 = new ATPorts("ATPortsPort7", 64);
  public final static ATPorts ATPortsPort8 = new ATPorts("ATPortsPort8", 128);
  public final static ATPorts ATPortsMaskAll = new ATPorts("ATPortsMaskAll", 255);

  public final int value() {
    return _value;
  }

  public static ATPorts fastFromInt(int value) {
    return new ATPorts(value);
  }

  /**
   * No entry's value equals its own index, so a match always comes from the linear scan. For 4,
   * _values[4] holds 16, and the scan then finds ATPortsPort3. A value such as 3 matches no entry,
   * so it throws, or, when throwIfNotFound is false, returns an unnamed mask equal to ATPortsPort1
   * combined with ATPortsPort2.
   */
  public static ATPorts findFromInt(int value, boolean throwIfNotFound) {
    // Most lookups will be in order.
    if (value < _values.length && value >= 0) {
      @SuppressWarnings("LocalCanBeFinal") ATPorts enumObj = _values[value];

      if ( enumObj._value == value ) {
        return enumObj;
      }
    }

    // If not in the expected location, search all values.
    for (int i = 0; i < _values.length; i++) {
      @SuppressWarnings("LocalCanBeFinal") ATPorts enumObj = _values[i];
      if ( enumObj._value == value) {
        return enumObj;
      }
    }

    if (throwIfNotFound) {
      throw new java.lang.IllegalArgumentException("No enum " + ATPorts.class + " with value " + value);
    }

    return fastFromInt( value );
  }

  public String enumName() {
    return _name;
  }

  /**
   * ORs the masks, e.g. ATPortsPort1 adding ATPortsPort3 gives 5.
   */
  public ATPorts adding(ATPorts value) {
    return fastFromInt(_value | value._value);
  }



  /**
   * XOR toggles each argument bit: 5 changed by 1 gives 4.
   */
  public ATPorts changed(ATPorts value) {
    return fastFromInt(_value ^ value._value);
  }



  /**
   * An argument with value 0 is always contained.
   */
  public boolean containsAll(ATPorts ports) {
    return ((_value & ports._value) == ports._value);
  }



  /**
   * Needs at least one shared bit, so an argument with value 0 never matches.
   */
  public boolean containsAny(ATPorts ports) {
    return ((_value & ports._value) != 0);
  }



  public static ATPorts combining(ATPorts ... ports) {
    int value = 0;

    for (ATPorts port : ports) {
      value |= port._value;
    }

    return fastFromInt(value);
  }



  /**
   * Clears the argument's bits: 255 without 8 gives 247.
   */
  public ATPorts without(ATPorts ports) {
    return fastFromInt(_value & ~ports._value);
  }



  /**
   * Empty input yields value 0. Otherwise port[0] seeds the mask and the loop ORs it in again,
   * which changes nothing because OR is idempotent, and duplicate ports are equally harmless.
   */
  public static ATPorts combining(ATPort... port) {
    if (port.length == 0) {
      return fastFromInt(0);
    }

    ATPorts ports = getPortsForPort(port[0]);

    for (ATPort atPort : port) {
      ports = ports.adding(atPort);
    }

    return ports;
  }



  public static ATPorts getPortsForPort(ATPort port) {
    return ATSharedComponents.ATPortsGetPortsForPort(port);
  }



  /**
   * The count comes from native code, not from a Java bit count.
   */
  public int count() {
    return ATSharedComponents.ATPortsGetNumPorts(this);
  }





  /**
   * Checks in Java that every bit of the port's mask is set here, whereas portIsSet asks
   * ATSharedComponents.ATPortsIsPortSet directly.
   */
  public boolean contains(ATPort port) {
    ATPorts portsForPort = getPortsForPort(port);

    return containsAll(portsForPort);
  }



  public boolean portIsSet(ATPort port) {
    return ATSharedComponents.ATPortsIsPortSet(this,port);
  }



  /**
   * Native code writes into a buffer created with capacity 4, and a false result from
   * ATPortsGetData yields null instead of bytes.
   */
  public byte[] getData() {
    ATMutableBytes mutableBytes = new ATMutableBytes(4);

    if (ATSharedComponents.ATPortsGetData(mutableBytes,this) == false) {
      return null;
    }

    return mutableBytes.getData();
  }



  public ATPorts adding(ATPort port) {
    return adding(getPortsForPort(port));
  }



  public ATPorts without(ATPort port) {
    return without(getPortsForPort(port));
  }



  public boolean validate() {
    return ATSharedComponents.ATPortsValidate(this);
  }



  @Override
  public String toString() {
    ATString string = new ATString();

    ATSharedComponents.ATPortsDescription(string,this);

    return string.toString();
  }



  /**
   * The one-element array receives the parsed mask from native code, and the method returns null
   * when parsing reports failure.
   */
  public static ATPorts parse(byte[] data) {
    ATPorts[] ports = new ATPorts[1];

    if (ATSharedComponents.ATPortsParseData(data, ports) == false) {
      return null;
    }

    return ports[0];
  }



  /**
   * Builds a new HashSet of the ports that contains() accepts, so iteration order is not defined.
   */
  public Set<ATPort> getPorts() {
    Set<ATPort> ports = new HashSet<>();

    ATPort.forEach(port -> {
      if (contains(port)) {
        ports.add(port);
      }
    });

    return ports;
  }



  /**
   * test is applied only to member ports, and the result is whatever ATPort.find yields for the
   * wrapped predicate.
   */
  public ATPort find( Function<ATPort,Boolean> test ) {
    // Ports not in this set never match.
    return ATPort.find(port -> {
      if (contains(port)) {
        return test.apply(port);
      }

      return Boolean.FALSE;
    });
  }



  /**
   * Runs job only for ports in this mask, in the order that ATPort.forEach visits them.
   */
  public void forEach(Consumer<ATPort> job) {
    ATPort.forEach(port -> {
      if (contains(port) == false) {
        return;
      }

      job.accept(port);
    });
  }



  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }

    if (!(o instanceof ATPorts)) {
      return false;
    }

    ATPorts other = (ATPorts) o;
    return _value == other._value;
  }

  @Override
  public int hashCode() {
    return Objects.hash(_value);
  }

  public static ATPorts[] values() {
    return _values;
  }

  private ATPorts(String name) {
    _name = name;

    _value = _next++;
  }

  private ATPorts(String name, int value) {
    _name = name;

    _value = value;

    _next = value + 1;
  }

  private ATPorts(String name, ATPorts other) {
    _name = name;

    _value = other._value;

    _next = _value + 1;
  }

  /**
   * Unnamed instances from fastFromInt carry the name "<enum value>" and leave _next unchanged.
   */
  private ATPorts(int value) {
    _name = "<enum value>";
    _value = value;
  }

  private final String _name;
  private final int _value;

  private final static ATPorts[] _values = new ATPorts[] { ATPortsPort1, ATPortsPort2, ATPortsPort3, ATPortsPort4, ATPortsPort5, ATPortsPort6, ATPortsPort7, ATPortsPort8, ATPortsMaskAll };

  private static transient int _next = 0;
}
