/*
 * Exposes the app's single custom permission name as a string constant.
 */
package cc.miterio.bywioi;

public final class Manifest {
   public static final class permission {
    public static final String MIPUSH_RECEIVE = "cc.miterio.byamy.permission.MIPUSH_RECEIVE";
  }
}
