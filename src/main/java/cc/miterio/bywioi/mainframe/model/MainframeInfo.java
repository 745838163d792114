package cc.miterio.bywioi.mainframe.model;

/**
 * A main frame (gateway) of a family.
 */
public class MainframeInfo {
}
