/*
 * Holds one transition of the automaton: source and destination states, a sorted set of
 * characters, and epsilon and active flags. SetString parses text such as "a-c,0x41" into the set
 * with a small state machine, and GetString prints the set back, folding runs of consecutive
 * characters into ranges. formallyEqual compares two rules by their endpoints, epsilon flag and
 * character set.
 */
package pridaren.DKASimulation;

import java.util.SortedSet;
import java.util.TreeSet;

/**
 * @brief Regula we frontend w modelu
 * odpowiedzialna za informacje o danej regule p1 -> (p2,"a")
 *
 */
public class Rule {
	protected State m_src;
	protected State m_dest;
	/**
	 * Kept sorted so GetString can find runs of consecutive characters in one pass.
	 */
	protected SortedSet<Character> m_set;
	boolean m_epsilon;
	boolean m_active;


	public Rule() {
		m_src = null;
		m_dest = null;
		m_set = new TreeSet<Character>();
	}
	/**
	 * Copies the characters of c into a new set, so later changes to c do not reach this rule.
	 */
	public Rule(State src, State dest, SortedSet<Character> c) {
		m_src = src;
		m_dest = dest;
		m_set = new TreeSet<Character>();
		for (char i : c)
			m_set.add(i);
	}
	public State GetSrc() {
		return m_src;
	}
	public State GetDest() {
		return m_dest;
	}
	public void SetSrc(State src) {
		m_src = src;
	}
	public void SetDest(State dest) {
		m_dest = dest;
	}
	/**
	 * @brief Dodaj znak
	 * @param c znak ktory ma być dodany
	 */
	public void SetChar(char c) {
		m_set.add(c);
	}
	public void ClearChar(char c) {
		m_set.remove(c);
	}

	/**
	 * @brief Zwroć zbior znakow
	 * @return <b>zbior znakow</b> reguly
	 */
	public SortedSet<Character> GetSet() {
		// Returns the live set, so changes made by the caller alter the rule.
		return m_set;
	}
	public boolean IsChar(char c) {
		return m_set.contains(c);
	}
	public boolean IsEpsilon() {
		return m_epsilon;
	}
	public void SetEpsilon(boolean e) {
		m_epsilon = e;
	}
	public boolean IsActive() {
		return m_active;
	}
	public void SetActive(boolean a) {
		m_active = a;
	}
	/**
	 * Parser state carried between SetString_Add calls: whether a '-' is pending, and the
	 * character added last, which becomes the lower end of a pending range.
	 */
	private class SetString_State {
		public boolean minus = false;
		public char last = 0;
	}
	private int SetString_Add(char c, SetString_State s) {
		if (s.minus) {
			// With a range pending, every character from last up to c inclusive is added: last 'a'
			// and c 'c' add a, b and c. If c is below last, the loop adds nothing.
			for (int j = s.last; j <= c; j++)
				m_set.add((char) j);
			s.minus = false;
		}
		else
			m_set.add(c);
		s.last = c;
		return c;
	}
	/**
	 * @brief Ustaw Stringa
	 * @param p lista znakow i zakresow, np. "a-c,0x41"
	 */
	public void SetString(String p) {
		// STATE_BEGIN expects a new item, STATE_CHAR follows a literal, STATE_ZERO follows a '0'
		// that may start "0x", and STATE_HEX collects hex digits. For example, "0x41,b" goes ZERO,
		// HEX, number 4, then 0x41 = 65, and ',' adds char 65 before 'b' is added.
		int state = 0;
		// clear actual set
		m_set.clear();
		
		char[] str = p.toCharArray();
		final int STATE_BEGIN = 0;
		final int STATE_CHAR = 1;
		final int STATE_ZERO = 2;
		final int STATE_HEX = 3;

		SetString_State s = new SetString_State();
		int number = 0;

		for (int i = 0; i < str.length; i++) {
			boolean end = i+1 == str.length;
			switch (state) {
			case STATE_BEGIN: // begin state
				// A '0' as the final character is a literal zero, not a hex prefix.
				if (end || str[i] != '0') {
					SetString_Add(str[i], s);
					state = STATE_CHAR;
				} else
					state = STATE_ZERO;
				break;
			case STATE_CHAR:
				if (str[i] == ',')
					state = STATE_BEGIN;
				else if (str[i] == '-') {
					s.minus = true;
					state = STATE_BEGIN;
				} else {
					SetString_Add(str[i], s);
					state = STATE_CHAR;
				}
				break;
			case STATE_ZERO:
				if (str[i] == 'x') {
					number = 0;
					state = STATE_HEX;
				} else {
					if (str[i] == ',') {
						SetString_Add('0', s);
						state = STATE_BEGIN;
					} else if (str[i] == '-') {
						SetString_Add('0', s);
						s.minus = true;
						state = STATE_BEGIN;
					} else {
						SetString_Add('0', s);
						if (str[i] == '0')
							state = STATE_ZERO;
						else {
							SetString_Add(str[i], s);
							state = STATE_CHAR;
						}
					}
				}
				break;
			case STATE_HEX:
				if ((str[i] >= '0') && (str[i] <= '9'))
					number = (number << 4) + (str[i] - '0');
				else if ((str[i] >= 'a') && (str[i] <= 'f'))
					number = (number << 4) + (str[i] - 'a' + 10);
				else if ((str[i] >= 'A') && (str[i] <= 'F'))
					number = (number << 4) + (str[i] - 'A' + 10);
				else if (str[i] == ',')
				{
					SetString_Add((char)number, s); state = STATE_BEGIN;
				}
				else if (str[i] == '-')
				{
					SetString_Add((char)number, s);
					s.minus = true;
					state = STATE_BEGIN;
				}
				else {
					SetString_Add((char)number, s);
					SetString_Add(str[i], s);
					state = STATE_CHAR;
				}
				// On the last character the collected hex value is added, because no separator
				// follows to add it.
				if (end)
					SetString_Add((char)number, s);
				break;
			}
		}
	}
	String getRep(char c) {
		// Space, control characters and anything above '~' print in hex, so a space gives "0x20"
		// and a tab gives "0x09".
		if (c <= ' ') { 
			return String.format("0x%02x", (int)c);
		} else if (c <= '~') {
			return String.format("%c", (int)c);
		} else { 
			return String.format("0x%02x", (int)c);
		}
	}
	/**
	 * @brief Zwroc String
	 * @return String
	 */
	public String GetString() {
		// Trace for {a,b,c,x}: 'a' is printed, 'b' is consecutive and appends '-', 'c' extends the
		// range, and 'x' appends "c,x", giving "a-c,x". For {a,b}, the range is closed after the
		// loop, giving "a-b".
		final int STATE_BEGIN = 0;
		final int STATE_NEXT = 1;
		final int STATE_RANGE = 2;

		StringBuffer ret = new StringBuffer();
		char last =0;

		int state = STATE_BEGIN;

		for (char c : m_set) {
			switch (state) {
			case STATE_BEGIN:
				ret.append(getRep(c));
				last = c; state = STATE_NEXT;
				break;
			case STATE_NEXT:
				if (c == last + 1)
				{ ret.append('-'); last = c; state = STATE_RANGE;	}
				else
				{ ret.append(','); ret.append(getRep(c)); last = c;	}
				break;
			case STATE_RANGE:
				if (c == last + 1)
					last = c;
				else
				{
					// Dane byly juz uwzglednione
					ret.append(getRep(last)); ret.append(',');
					ret.append(getRep(c));
					state = STATE_NEXT;
				}
				break;
			}
		}
		if (state == STATE_RANGE)
			ret.append(getRep(last));
		return ret.toString();
	}
	/**
	 * This rule's source and destination must be non-null, because equals is called on them. Two
	 * epsilon rules between the same states are equal whatever their sets hold; otherwise the
	 * flags must match and the sets must be equal.
	 */
	public boolean formallyEqual(Rule r) {
		if (r == this)
			return true;
		if (r == null)
			return false;
		
		// compare sources and destinations
		if (!GetSrc().equals(r.GetSrc()) || !GetDest().equals(r.GetDest()))
			return false;
		
		// compare epsilon and character set
		if (IsEpsilon() && r.IsEpsilon())
			return true;
		if (IsEpsilon() == r.IsEpsilon() && GetSet().equals(r.GetSet()))
			return true;
		
		return false;
	}
}
