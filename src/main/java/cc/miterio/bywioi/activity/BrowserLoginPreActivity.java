/*
 * A screen that reuses AllGoodsActivity unchanged, with no members.
 */
package cc.miterio.bywioi.activity;

public class BrowserLoginPreActivity extends cc.miterio.bywioi.mainframe.activity.AllGoodsActivity {
}
