/*
 * A screen that reuses AllGoodsActivity unchanged, adding no members.
 */
package cc.miterio.bywioi.activity;

public class EnjoyboonActivity extends cc.miterio.bywioi.mainframe.activity.AllGoodsActivity {
}
