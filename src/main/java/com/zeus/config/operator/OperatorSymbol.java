package com.zeus.config.operator;

/**
 * <p>描述：规则操作符</p>
 * 符号文本不含正则元字符，DefaultRuleParser 以 " " + symbol + " " 切分规则。
 */
public enum OperatorSymbol {

    INCLUDE("include"),
    EXCLUDE("exclude"),
    IN("in"),
    NIN("nin"),
    EQUAL("eq"),
    UNEQUAL("ne"),
    GREATER_THAN("gt"),
    LESS_THAN("lt"),
    GREATER_THAN_EQUAL("ge"),
    LESS_THAN_EQUAL("le");

    /**
     * Changing a symbol changes how rule strings already stored on the server are split and read.
     */
    private final String symbol;

    OperatorSymbol(String symbol) {
        this.symbol = symbol;
    }

    public String getSymbol() {
        return symbol;
    }
}
