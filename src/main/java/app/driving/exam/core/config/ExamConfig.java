package app.driving.exam.core.config;

/**
 * The subject in use (科目一 or 科目四), the mock exam's size and length, and the keys under which each
 * subject keeps its practice progress.
 */
public final class ExamConfig {

  public static int subjectOneQuestionCount = 100;
  public static int subjectFourQuestionCount = 50;
  public static int examMinutes = 45;

  /**
   * Held only in memory. Every key below, and the question bank AppDatabase opens, follow it, so
   * select the subject before reading progress.
   */
  private static boolean subjectOne = true;

  public static void selectSubjectOne() {
    subjectOne = true;
  }

  public static void selectSubjectFour() {
    subjectOne = false;
  }

  public static boolean isSubjectOne() {
    return subjectOne;
  }

  /**
   * When subject four is selected, "SEQUENCE_PROGRESS" becomes "SEQUENCE_PROGRESS_SUBJECT_FOUR".
   */
  private static String subjectKey(String name) {
    return name + (subjectOne ? "_SUBJECT_ONE" : "_SUBJECT_FOUR");
  }

  public static String sequenceProgressKey() {
    return subjectKey("SEQUENCE_PROGRESS");
  }

  public static String randomProgressKey() {
    return subjectKey("RANDOM_PROGRESS");
  }

  public static String randomSeedKey() {
    return subjectKey("RANDOM_SEED");
  }

  /**
   * Unlike the keys above, this name carries no subject suffix.
   */
  public static String randomSeedExtra() {
    return "EXAMINELIST_RANDOM_SEED";
  }
}
