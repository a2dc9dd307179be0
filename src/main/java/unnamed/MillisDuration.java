package unnamed;

import java.time.Duration;

public final class MillisDuration {

  /**
   * Obtains a {@link java.time.Duration} of the given number of milliseconds.
   *
   * @param timestampMs The timestamp in millis.
   * @return The created {@link java.time.Duration}
   */
  public static Duration millisToDuration(long timestampMs) {
    // Any long fits; negative input gives a negative Duration, e.g. 1500 gives PT1.5S.
    return Duration.ofMillis(timestampMs);
  }
}
