/*
 * Adds each long to a StatsAccumulator passed as Object; any other object type throws
 * ClassCastException.
 */
package unnamed;

import com.google.common.math.StatsAccumulator;

import java.util.function.ObjLongConsumer;

public final class StatsAccumulatorLongAdder implements ObjLongConsumer {

  @Override
  public final void accept(Object accumulator, long value) {
    ((StatsAccumulator) accumulator).add(value);
  }

}
