/*
 * Three states of a lookup: waiting, one unique match ready, or ambiguous.
 */
package unnamed;

public enum LookupState {
  WAIT,
  READY_UNIQUE,
  AMBIGUOUS,
}
