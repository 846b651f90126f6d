/**
 * Holds three speed setting labels, ordered from slow to fast.
 */
class SpeedNames {
  static final String names[] ={"Pomaly","Normálne","Rýchlo"};
}
