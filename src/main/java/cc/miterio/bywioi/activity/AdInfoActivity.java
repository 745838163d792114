/*
 * A screen that reuses AllGoodsActivity unchanged and adds nothing.
 */
package cc.miterio.bywioi.activity;

public class AdInfoActivity extends cc.miterio.bywioi.mainframe.activity.AllGoodsActivity {
}
