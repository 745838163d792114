package cc.miterio.bywioi.mainframe.model;

import java.util.List;

/**
 * A device function: the names over its value columns, and the values of each column.
 */
public class BaseMachineMissonInfo {
    private String[] functionName;
    private List<String[]> functionValues;

    public String[] getFunctionName() {
        return functionName;
    }

    public void setFunctionName(String[] functionName) {
        this.functionName = functionName;
    }

    public List<String[]> getFunctionValues() {
        return functionValues;
    }

    public void setFunctionValues(List<String[]> functionValues) {
        this.functionValues = functionValues;
    }
}
