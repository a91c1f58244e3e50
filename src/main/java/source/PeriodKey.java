package source;

/** Key of a media period. */
public class PeriodKey {
}
