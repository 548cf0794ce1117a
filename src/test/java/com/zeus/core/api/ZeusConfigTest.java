package com.zeus.core.api;

import com.teltavel.host.GameHost;
import com.zeus.config.entity.ConfigInfo;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * Rule engine as the remote config reaches it (ConfigInfo → parser → matcher → operators), against the
 * values the SDK knows without a login: app.channel xiaomi, app.gamename teltavel, app.version 1.0.0,
 * user.payamount 0, app.adplatform as set.
 */
@RunWith(GameHost.Runner.class)
public class ZeusConfigTest {

    /**
     * Every eval() replaces "rule_test" in this shared singleton.
     */
    private final ZeusConfig config = ZeusConfig.getInstance();

    /**
     * The arguments alternate between expression and value; an odd count throws
     * ArrayIndexOutOfBoundsException.
     */
    private String eval(String value, String... expsAndValues) {
        List<ConfigInfo.Condition> conditions = new ArrayList<>();
        for (int i = 0; i < expsAndValues.length; i += 2) {
            ConfigInfo.Condition condition = new ConfigInfo.Condition();
            condition.setExp(expsAndValues[i]);
            condition.setValue(expsAndValues[i + 1]);
            conditions.add(condition);
        }
        ConfigInfo info = new ConfigInfo();
        info.setKey("rule_test");
        info.setValue(value);
        info.setConditions(conditions);
        config.update(Collections.singletonList(info), true);
        return config.getString("rule_test");
    }

    private void assertMatches(boolean expected, String... exps) {
        for (String exp : exps) {
            // The expression is the assertion message, so a failure names the rule that broke.
            assertEquals(exp, expected ? "on" : "off", eval("off", exp, "on"));
        }
    }

    @Test
    public void eachOperatorMatchesItsCaseAndMissesTheOther() {
        // The numeric operators compare against this ad platform value, 600.
        config.setAdPlatform("600");
        // in/nin take a bracketed list, and a space after the comma is tolerated. The bare
        // "xiaomi" misses "in" yet passes "nin". include needs every item as a substring; exclude
        // fails if any item is one.
        assertMatches(true, "app.channel in [huawei, xiaomi]", "app.channel in [xiaomi]",
                "app.channel nin [huawei,oppo]", "app.channel nin [oppo]", "app.channel nin xiaomi",
                "app.gamename eq teltavel", "app.gamename ne demo", "app.version ne 9.9.9",
                "app.gamename include [tel,vel]", "app.gamename include [tav]",
                "app.gamename exclude [demo,lite]", "app.gamename exclude [demo]",
                "app.adplatform gt 599", "app.adplatform ge 600", "app.adplatform lt 601",
                "app.adplatform le 600", "user.payamount lt 1");
        assertMatches(false, "app.channel in [huawei,oppo]", "app.channel in [huawei]", "app.channel in xiaomi",
                "app.channel nin [huawei,xiaomi]", "app.channel nin [xiaomi]",
                "app.gamename eq demo", "app.gamename ne teltavel",
                "app.gamename include [tel,demo]", "app.gamename include [demo]",
                "app.gamename exclude [demo,vel]", "app.gamename exclude [tel]",
                "app.adplatform gt 600", "app.adplatform ge 601", "app.adplatform lt 600",
                "app.adplatform le 599", "user.payamount gt 0");
    }

    @Test
    public void numbersCompareAsLongOrFloatAndTextNeverCompares() {
        // 12.5 compares as a float, so "gt 12" holds and "le 12" does not.
        config.setAdPlatform("12.5");
        assertMatches(true, "app.adplatform gt 12", "app.adplatform ge 12.5", "app.adplatform lt 13",
                "app.adplatform le 12.5");
        assertMatches(false, "app.adplatform gt 12.5", "app.adplatform ge 13", "app.adplatform lt 12.5",
                "app.adplatform le 12", "app.adplatform gt abc", "app.adplatform le abc");
        // Text on either side fails every comparison, and "1.0.0" is not a number either.
        config.setAdPlatform("abc");
        assertMatches(false, "app.adplatform gt 1", "app.adplatform ge 1", "app.adplatform lt 1",
                "app.adplatform le 1", "app.version gt 1");
    }

    @Test
    public void firstMatchingConditionWinsAndEveryRuleOfAChainMustMatch() {
        // Conditions are tried in order: the huawei one misses, "b" wins, and the "c" condition is
        // never reached.
        assertEquals("b", eval("a", "app.channel eq huawei", "x",
                "app.channel eq xiaomi && app.gamename eq teltavel", "b", "app.gamename eq teltavel", "c"));
        assertEquals("a", eval("a", "app.channel eq xiaomi && app.gamename eq demo", "x",
                "app.channel eq huawei && app.gamename eq teltavel", "y"));
        assertEquals("a", eval("a"));
        // A config whose own value is empty gives null, even though its condition matches.
        assertNull(eval("", "app.channel eq xiaomi", "b"));
        assertNull(config.getString("no_such_key"));
    }

    @Test
    public void unknownElementsAndSymbolsAndEmptyValuesAreLeftOut() {
        // With no ad platform, rules on it cannot match.
        config.setAdPlatform(null);
        // A condition built only from unknown elements never matches. Inside a chain, unknown
        // parts are dropped and the remaining rules decide, as the next three checks show.
        assertEquals("a", eval("a", "app.adplatform eq xiaomi", "x", "user.playduration gt 10", "y",
                "user.position eq 1 && user.playduration gt 10", "z"));
        assertEquals("b", eval("a", "user.playduration gt 10 && app.channel eq xiaomi", "b"));
        assertEquals("b", eval("a", "app.channel eq xiaomi && user.position eq 1", "b"));
        assertEquals("a", eval("a", "user.playduration gt 10 && app.channel eq huawei", "b"));
        // An unknown element or operator behaves the same as an unknown element above.
        assertEquals("a", eval("a", "app.color eq red", "x", "app.channel like xiaomi", "y"));
        assertEquals("b", eval("a", "app.color eq red && app.channel eq xiaomi", "b"));
        // A condition with an empty value, or with an empty expression, is skipped.
        assertEquals("a", eval("a", "app.channel eq xiaomi", "", "", "x"));
    }
}
