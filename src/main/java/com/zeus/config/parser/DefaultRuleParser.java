package com.zeus.config.parser;

import android.text.TextUtils;

import com.zeus.config.rule2.Element;
import com.zeus.config.rule2.Rule;
import com.zeus.config.operator.Operator2;
import com.zeus.core.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class DefaultRuleParser implements RuleParser<Rule> {

    private static final String TAG = "com.zeus.config.b.d.d";

    @Override
    public List<Rule> parse(String condition) {
        List<Rule> rules = null;
        if (!TextUtils.isEmpty(condition)) {
            String[] rawRules = condition.split(" && ");
            rules = new ArrayList<>();
            for (String rawRule : rawRules) {
                Rule rule = parseRule(rawRule);
                if (rule != null) {
                    rules.add(rule);
                }
            }
        }
        return rules;
    }

    private Rule parseRule(String rawRule) {
        Rule rule = null;
        String symbol = extractSymbol(rawRule);
        if (!TextUtils.isEmpty(symbol)) {
            String[] elements = rawRule.split(symbol);
            if (elements.length == 2) {
                String name = elements[0].trim();
                Element element = parseElement(name);
                if (element != null) {
                    rule = new Rule();
                    rule.setElement(element);
                    Operator2 operator = parseSymbol(symbol.trim());
                    if (operator != null) {
                        Rule.Operate operate = new Rule.Operate();
                        operate.setSymbol(operator);
                        operate.setValue(elements[1].trim());
                        rule.setOperate(operate);
                    } else {
                        LogUtils.w(TAG, "[don't support symbol] " + symbol);
                    }
                } else {
                    LogUtils.w(TAG, "[don't support element] " + name);
                }
            } else {
                LogUtils.w(TAG, "[condition format error] " + rawRule);
            }
        } else {
            LogUtils.w(TAG, "[condition format error] " + rawRule);
        }
        return rule;
    }

    /**
     * 解析操作符
     */
    private Operator2 parseSymbol(String symbol) {
        Operator2 operator = null;
        if (!TextUtils.isEmpty(symbol)) {
            operator = findSymbol(symbol);
        }
        return operator;
    }

    /**
     * 查找匹配的操作符
     */
    private Operator2 findSymbol(String symbol) {
        Operator2 target = null;
        if (!TextUtils.isEmpty(symbol)) {
            if (symbol.equals(Operator2.INCLUDE.getSymbol())) {
                target = Operator2.INCLUDE;
            } else if (symbol.equals(Operator2.EXCLUDE.getSymbol())) {
                target = Operator2.EXCLUDE;
            } else if (symbol.equals(Operator2.IN.getSymbol())) {
                target = Operator2.IN;
            } else if (symbol.equals(Operator2.NIN.getSymbol())) {
                target = Operator2.NIN;
            } else if (symbol.equals(Operator2.EQUAL.getSymbol())) {
                target = Operator2.EQUAL;
            } else if (symbol.equals(Operator2.UNEQUAL.getSymbol())) {
                target = Operator2.UNEQUAL;
            } else if (symbol.equals(Operator2.GREATER_THAN.getSymbol())) {
                target = Operator2.GREATER_THAN;
            } else if (symbol.equals(Operator2.LESS_THAN.getSymbol())) {
                target = Operator2.LESS_THAN;
            } else if (symbol.equals(Operator2.GREATER_THAN_EQUAL.getSymbol())) {
                target = Operator2.GREATER_THAN_EQUAL;
            } else if (symbol.equals(Operator2.LESS_THAN_EQUAL.getSymbol())) {
                target = Operator2.LESS_THAN_EQUAL;
            }
        }
        return target;
    }

    /**
     * 解析条件名称
     */
    private Element parseElement(String element) {
        Element target = null;
        if (!TextUtils.isEmpty(element)) {
            target = findElement(element);
        }
        return target;
    }

    /**
     * 查找匹配的名称
     */
    private Element findElement(String element) {
        Element target = null;
        if (!TextUtils.isEmpty(element)) {
            if (element.equals(Element.USER_LIST.getValue())) {
                target = Element.USER_LIST;
            } else if (element.equals(Element.USER_ID.getValue())) {
                target = Element.USER_ID;
            } else if (element.equals(Element.POSITION.getValue())) {
                target = Element.POSITION;
            } else if (element.equals(Element.CHANNEL.getValue())) {
                target = Element.CHANNEL;
            } else if (element.equals(Element.PAY_AMOUNT.getValue())) {
                target = Element.PAY_AMOUNT;
            } else if (element.equals(Element.PLAY_DURATION.getValue())) {
                target = Element.PLAY_DURATION;
            } else if (element.equals(Element.APP_VERSION.getValue())) {
                target = Element.APP_VERSION;
            } else if (element.equals(Element.AD_PLATFORM.getValue())) {
                target = Element.AD_PLATFORM;
            } else if (element.equals(Element.GAME_NAME.getValue())) {
                target = Element.GAME_NAME;
            }
        }
        return target;
    }

    /**
     * 截取包含的操作符
     */
    private String extractSymbol(String condition) {
        String symbol = null;
        if (!TextUtils.isEmpty(condition)) {
            if (condition.contains(" " + Operator2.INCLUDE.getSymbol() + " ")) {
                symbol = " " + Operator2.INCLUDE.getSymbol() + " ";
            } else if (condition.contains(" " + Operator2.EXCLUDE.getSymbol() + " ")) {
                symbol = " " + Operator2.EXCLUDE.getSymbol() + " ";
            } else if (condition.contains(" " + Operator2.IN.getSymbol() + " ")) {
                symbol = " " + Operator2.IN.getSymbol() + " ";
            } else if (condition.contains(" " + Operator2.NIN.getSymbol() + " ")) {
                symbol = " " + Operator2.NIN.getSymbol() + " ";
            } else if (condition.contains(" " + Operator2.EQUAL.getSymbol() + " ")) {
                symbol = " " + Operator2.EQUAL.getSymbol() + " ";
            } else if (condition.contains(" " + Operator2.UNEQUAL.getSymbol() + " ")) {
                symbol = " " + Operator2.UNEQUAL.getSymbol() + " ";
            } else if (condition.contains(" " + Operator2.GREATER_THAN.getSymbol() + " ")) {
                symbol = " " + Operator2.GREATER_THAN.getSymbol() + " ";
            } else if (condition.contains(" " + Operator2.LESS_THAN.getSymbol() + " ")) {
                symbol = " " + Operator2.LESS_THAN.getSymbol() + " ";
            } else if (condition.contains(" " + Operator2.GREATER_THAN_EQUAL.getSymbol() + " ")) {
                symbol = " " + Operator2.GREATER_THAN_EQUAL.getSymbol() + " ";
            } else if (condition.contains(" " + Operator2.LESS_THAN_EQUAL.getSymbol() + " ")) {
                symbol = " " + Operator2.LESS_THAN_EQUAL.getSymbol() + " ";
            }
        }
        return symbol;
    }
}
