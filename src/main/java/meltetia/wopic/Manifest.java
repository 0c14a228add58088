/*
 * Declares this app's custom permission names as string constants, one for each permission, under
 * Manifest.permission.
 */
package meltetia.wopic;

public final class Manifest {
  public static final class permission {
    public static final String INCOMING_CALL="meltetia.wopic.permission.INCOMING_CALL";
    public static final String JPUSH_MESSAGE="meltetia.wopic.permission.JPUSH_MESSAGE";
    public static final String RECEIVE_MSG="meltetia.wopic.permission.RECEIVE_MSG";
  }
}
