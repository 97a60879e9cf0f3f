/*
 * Tests of Rule: a character string such as "a-c,x" or hex codes is set through SetString, then
 * read back as a character set and as a string, compared with formallyEqual, and drawn through
 * VisualRule. Each test builds its rules with the rule helper, so SetString always runs on a fresh
 * Rule before any getter.
 */
package pridaren.DKASimulation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Point;
import java.awt.image.BufferedImage;
import java.util.Arrays;

import org.junit.Test;

/**
 * The characters of a rule as the rule window sets and shows them, and rules drawn and compared.
 */
public class RuleTest {

    /**
     * Builds a fresh Rule whose only setting is its characters, taken from the given string.
     */
    private static Rule rule(String chars) {
        Rule r = new Rule();
        r.SetString(chars);
        return r;
    }

    @Test
    public void rangesAndListsGiveTheCharacterSetAndReadBack() {
        Rule r = rule("a-c,x");
        // The range a-c gives each character from a to c, and the comma adds x; GetString folds
        // the consecutive run back into a range.
        assertEquals("[a, b, c, x]", r.GetSet().toString());
        assertEquals("a-c,x", r.GetString());
    }

    /**
     * The timeout makes the test fail rather than wait forever on the range that ends at 0xffff,
     * the highest char value.
     */
    @Test(timeout = 5000)
    public void hexCodesGiveTheirCharacters() {
        // 0x41 to 0x43 are hex codes for three printable characters, so GetString shows them as
        // the range A-C rather than as codes.
        Rule r = rule("0x41-0x43");
        assertEquals("[A, B, C]", r.GetSet().toString());
        assertEquals("A-C", r.GetString());
        // characters that are not printable read back as hex codes
        assertEquals("0x20,0x7f", rule("0x20,0x7f").GetString());
        // a range up to the last character ends
        assertEquals("0xfffe-0xffff", rule("0xfffe-0xffff").GetString());
    }

    @Test
    public void formallyEqualRulesShareStatesEpsilonAndCharacters() {
        State p = new State();
        Rule a = rule("a");
        Rule other = rule("a");
        Rule b = rule("b");
        // All three rules share one state as source and destination, so only their characters and
        // epsilon flag differ.
        for (Rule r : Arrays.asList(a, other, b)) {
            r.SetSrc(p);
            r.SetDest(p);
        }
        assertTrue(a.formallyEqual(other));
        assertFalse(a.formallyEqual(b));
        // Once b is epsilon it differs from a; after a is epsilon too, they count as equal
        // although a holds a and b holds b, so the characters of epsilon rules are not compared.
        b.SetEpsilon(true);
        assertFalse(a.formallyEqual(b));
        a.SetEpsilon(true);
        assertTrue(a.formallyEqual(b));
    }

    @Test
    public void rulesDrawWhateverBuiltThemAndWithNoCharacters() {
        VisualState p = new VisualState();
        VisualState q = new VisualState();
        q.SetPos(new Point(100, 0));
        // The first rule has no bend points, the second one bend point at (50, 50) with its
        // characters cleared; the test passes if neither Draw throws.
        VisualRule r = new VisualRule(p, q, rule("a").GetSet());
        r.Draw(new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB).createGraphics());
        r = new VisualRule(p, q, rule("a").GetSet(), Arrays.asList(new Point(50, 50)));
        r.SetString("");
        r.Draw(new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB).createGraphics());
    }

    @Test
    public void aZeroNotFollowedByXIsTheCharacterZero() {
        // A 0 not followed by x is the character '0', so 0-2 is a range of digits, and "05"
        // without a comma still gives the two characters 0 and 5.
        assertEquals("[0, 1, 2, 5]", rule("0-2,5").GetSet().toString());
        assertEquals("[0, 5]", rule("05").GetSet().toString());
    }
}
