package pridaren.DKASimulation;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The characters of a rule as the rule window sets and shows them.
 */
public class RuleTest {

    private static Rule rule(String chars) {
        Rule r = new Rule();
        r.SetString(chars);
        return r;
    }

    @Test
    public void rangesAndListsGiveTheCharacterSetAndReadBack() {
        Rule r = rule("a-c,x");
        assertEquals("[a, b, c, x]", r.GetSet().toString());
        assertEquals("a-c,x", r.GetString());
    }

    @Test
    public void hexCodesGiveTheirCharacters() {
        Rule r = rule("0x41-0x43");
        assertEquals("[A, B, C]", r.GetSet().toString());
        assertEquals("A-C", r.GetString());
        // characters that are not printable read back as hex codes
        assertEquals("0x20,0x7f", rule("0x20,0x7f").GetString());
    }

    @Test
    public void aZeroNotFollowedByXIsTheCharacterZero() {
        assertEquals("[0, 1, 2, 5]", rule("0-2,5").GetSet().toString());
        assertEquals("[0, 5]", rule("05").GetSet().toString());
    }
}
