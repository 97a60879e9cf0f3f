package pridaren.DKASimulation;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.TreeSet;

public abstract class Automat {
	protected List<State> m_states;
	protected List<Rule> m_rules;
	protected StringBuffer m_string;

	/**
	 * @pre             -
	 * @post            Konštruktor atomatu
	 */
	public Automat() {
		m_string = new StringBuffer();
		m_states = new LinkedList<State>();
		m_rules = new LinkedList<Rule>();
	}

	/**
	 * @pre             -
	 * @post            Nastavenie testovacieho retazca
	 *
	 * @param string    Testovaci retazec
	 */
	public void SetString(String string) {
		m_string = new StringBuffer(string);
	}

	/**
	 * Metóda vráti zvyšok testovacieho reťazca.
	 * 
	 * @return Testovací reťazec
	 */
	public String GetString() {
		return m_string.toString();
	}

	/**
	 * @pre             -
	 * @post            Pridanie noveho stavu
	 *
	 * @param state 	Nový stav
	 */
	public void AddState(State state) {
		m_states.add(state);
	}
	
	/**
	 * @pre             -
	 * @post            Pridanie nového pravidla
	 *
	 * @param rule		Nové pravidlo
	 */
	public void AddRule(Rule rule) {
		m_rules.add(rule);
	}

	/**
	 * @pre             State je stav automatu
	 * @post            Ze zoznamu stavov automatu sa odstrani stav z parametra
	 *
	 * @param state		Odstraňovaný stav
	 */
	public void DeleteState(State state) {
		m_states.remove(state);
		// Rules are gathered first and removed afterwards, because removing from m_rules inside
		// the for-each would throw ConcurrentModificationException.
		List<Rule> del = new LinkedList<Rule>(); 	// musim si zapamatat pravidla, ktore budem mazat
		for (Rule r : m_rules) 
		{
			// ked pravidlo obsahuje v dest alebo src stav z parametra, prida ho medzi mazane
			if ((r.GetSrc() == state) || (r.GetDest() == state)) 
				del.add(r);
		}
		// odstranuj postupne pravidla...
		for (Rule r : del)
			DeleteRule(r);
	}

	/**
	 * @pre             Rule je pravidlo automatu
	 * @post            Ze zoznamu pravidiel automatu sa odstrani pravidlo z parametra.
	 *
	 * @param r		 			Mazane pravidlo.
	 */
	public void DeleteRule(Rule r) {
		m_rules.remove(r);
	}

	/**
	 * @pre             -
	 * @post            Jeden krok interpretacie - (pozn. automat sa nesnazi zistit, ci retazec je nebo nie je v jazyku)
	 */
	public void Step() {
		Set<Rule> rules = new HashSet<Rule>();
		Set<State> list = new HashSet<State>();
		// Targets are collected here and activated only after every old active state has been
		// deactivated; otherwise a state that is both source and target would be switched off
		// again.
		Set<State> active = new HashSet<State>();

		ClearRulesActivity();

		// list = mnozina akt. stavov
		GetActiveStates(list);

		// c = dalsi symbol na pasce
		int c = GetNextChar();
		// Rule activity has already been cleared, but state activity is left unchanged when the
		// string is exhausted.
		if (c == -1)
			return;

		// pre vsetky aktuálne aktivne stavy na zaklade dalsieho precitaneho terminálu
		for (State s : list) {
			// inaktivuj stav
			s.SetActive(false);

			// rules = mnozina pravidiel vedúcich z akt. stavu
			rules.clear();
			// A state with no rule for the character stays inactive, so after a step IsActive()
			// can become false.
			GetNextRules(s, rules);

			// pre všetky pravidla vedúce z aktuálneho stavu
			for (Rule r : rules) {
				// ak pravidlo obsahuje precitany terminal a nejde o epsilon pravidlo
				if (r.IsChar((char) c) && !r.IsEpsilon()) {
					// aktivuj pravidlo ...
					r.SetActive(true);
					// ... a cielovy stav pridaj do zoznamu aktivnych
					active.add(r.GetDest());
				}
			}
		}

		// aktivuj stavy epsilon uzáveru
		ActivateEpsilonStates(active);
	}
	
	/**
	 * @pre             -
	 * @post            Vrati znak na ukazovateli a odstrani ho z retazca
	 *
	 * @return 			Vrati hodnotu znaku na ukazovateli, alebo -1 ak je retazec prazdny
	 */
	protected int GetNextChar() {
		int ret = -1;

		if (m_string.length() > 0) {
			// Returns the char widened to int, so -1 cannot clash with any character. "ab" yields
			// 'a' and leaves "b".
			ret = m_string.charAt(0);
			m_string.deleteCharAt(0);
		}
		return ret;
	}

	/**
	 * @pre             -
	 * @post            Resetovanie automatu
	 */
	public void Reset() {
		Set<State> list = new HashSet<State>();
		ClearRulesActivity();


		for (State s : m_states) {
			if (s.IsFirst()) {
				s.SetActive(true);
				list.add(s);
			} else
				s.SetActive(false);
		}

		// Initial states plus their epsilon closure become active; the test string is not touched.
		ActivateEpsilonStates(list);
	}

	/**
	 * Metoda vracia kedykoľvek informáciu, či celý zadaný retazec bol precitany.
	 * 
	 * @return	True - ak podretazec je prázdny. Inak false.
	 */
	public boolean IsDone() {
		return (m_string.length() == 0);
	}

	/**
	 * Metoda vracia kedykoľvek informáciu, či existuje nejaký aktívny stav, ktorý je finálny.
	 * 
	 * @return True - ak existuje finálny a aktívny stav. Inak false.
	 */
	public boolean IsAtFinalState() {
		for (State s : m_states) {// skus najst aktivny stav ...
			if (s.IsFinal() && s.IsActive())
			// ... ktory je aj konecny
				return true;
		}
		return false;
	}

	/**
	 * Metoda vracia kedykoľvek informáciu, či existuje nejaký aktívny stav.
	 * 
	 * @return	True - existuje aktivny stav. Inak false.
	 */
	public boolean IsActive() {
		for (State s : m_states) {// skusam najst aj jeden aktivny stav
			if (s.IsActive())
				return true;
		}
		return false;
	}
	
	/**
	 * Metóda zodpovedá aktiváciu epsilon uzáveru zo všetkých zadaných začiatočných stavov.
	 * 
	 * @param begin_states - vstupné začiatočné stavy
	 *
	 */
	protected void ActivateEpsilonStates(Set<State> begin_states) {
		Set<State> active = new HashSet<State>();
		Set<State> done = new HashSet<State>();
		Set<Rule> list = new HashSet<Rule>();

		// toto je zoznam stavov, ktore appendujem pri prejdeni epsilonom
		active.addAll(begin_states);

		// The done set stops epsilon cycles from looping forever; epsilon rules into already-done
		// states are still marked active.
		while (!active.isEmpty()) {
			// vyber jeden stav na spracovanie
			Iterator<State> iter = active.iterator();
			State p = iter.next();
			iter.remove();

			done.add(p);
			p.SetActive(true);

			// zresetuj zoznam pravidiel
			list.clear();
			GetNextRules(p, list);

			for (Rule m : list) {
				// ak sme v pravidle uzivajuci epsilon
				if (m.IsEpsilon()) {
					// ak cielovy vrchol este nebol spracovany, pridam ho medzi tie,
					// ktore budem dalej spracuvat
					if (!done.contains(m.GetDest())) {
						active.add(m.GetDest());
					}
					m.SetActive(true);
				}
			}
		}
	}
	
	/**
	 * Aktívne stavy sa pridajú do parametra @param list.
	 * 
	 * @param list - mnozina, do ktorej budú pridané ako prvky aktívne stavy
	 */
	protected void GetActiveStates(Set<State> list) {
		for (State s : m_states) {
			if (s.IsActive())
				list.add(s);
		}
	}

	/**
	 * @pre             -
	 * @post            Aktívne prechodové pravidlá sú pridané do @param list.
	 *
	 * @param list		Kolekcia aktívnych prechodových pravidiel
	 */
	protected void GetActiveRules(Set<Rule> list) {
		for (Rule r : m_rules) {
			if (r.IsActive())
				list.add(r);
		}
	}

	/**
	 * Pravidlá vedúce zo zadaného stavu sa pridajú do množiny @param list.
	 * 
	 * @param s				Stav, z ktorého majú ísť následujúce pravidlá
	 * @param list		Kolekcia všetkých následujúcich prechodových pravidiel pre zadaný stav
	 */
	protected void GetNextRules(State s, Set<Rule> list) {
		for (Rule m : m_rules) {
			if (m.GetSrc() == s)
				list.add(m);
		}
	}

	/**
	 * Stavy dosiahnuteľné jedným pravidlom zo zadaného stavu sa pridajú do množiny @param list.
	 * 
	 * @param s				Stav, z ktorého majú ísť následujúce stavy
	 * @param list		Kolekcia cieľových stavov všetkých prechodových pravidiel vedúcich zo stavu s
	 */
	protected void GetNextStates(State s, Set<State> list) {
		for (Rule m : m_rules) {
			if (m.GetSrc() == s)
				list.add(m.GetDest());
		}
	}

	/**
	 * Deaktivuje všetky prechodové pravidlá.
	 */
	protected void ClearRulesActivity() {
		for (Rule m : m_rules) {
			m.SetActive(false);
		}
	}

	/**
	 * Deaktivuje všetky stavy automatu.
	 */
	protected void ClearStatesActivity() {
		for (State s : m_states) {
			s.SetActive(false);
		}
	}
	
	/**
	 * Zistenie epsilon uzáveru pre jedne stav.
	 * 
	 * @param s 		Stav
	 * @param set 	Epsilon uzáver z daného stavu
	 */
	protected void GetEpsilonClosure(State s, Set<State> set) {
		Set<State> active = new HashSet<State>();
		Set<Rule> list = new HashSet<Rule>();

		// toto je zoznam stavov, ktore appendujem pri prejdeni epsilonom
		active.add(s);

		while (!active.isEmpty()) {
			// vyber jeden stav na spracovanie
			Iterator<State> iter = active.iterator();
			State p = iter.next();
			iter.remove();

			// The closure always contains s itself. The set is not cleared first and doubles as
			// the visited set, so states already in it are not expanded again. Example: s -ε-> t
			// -ε-> s gives {s, t}.
			set.add(p);

			// zresetuj zoznam pravidiel
			list.clear();
			GetNextRules(p, list);

			for (Rule m : list) {
				// ak sme v pravidle uzivajuci epsilon
				if (m.IsEpsilon() && !set.contains(m.GetDest()))
					active.add(m.GetDest());
			}
		}
	}
	
	/**
	 * Pridanie nového pravidla.
	 * 
	 * @param rules		Kolekcia, do ktorej sa bude pravidlo pridávať.
	 * @param src			Stav, z ktorého má nové pravidlo viesť.
	 * @param dest		Stav, do ktorého má nové pravidlo vchádzať.
	 * @param chars		Terminály pravidla; ak už neepsilonové pravidlo medzi stavmi existuje, pridajú sa k nemu.
	 */
	protected void AddRule(List<Rule> rules, State src, State dest, SortedSet<Character> chars) {
		// Keeps at most one non-epsilon rule per (src, dest) pair, compared by reference, when
		// rules are added only through here. Adding 'a' and then 'b' from p to q leaves one rule
		// with {a, b}.
		Rule r;
		for (Iterator<Rule> iter = rules.iterator(); iter.hasNext();) {
			r = iter.next();
			if (r.GetSrc() == src && r.GetDest() == dest && !r.IsEpsilon()) {
				for (char ch : chars) {
					r.SetChar(ch);
				}
				return;
			}
		}
		rules.add(CreateRule(src, dest, chars));
	}
	
	/**
	 * Vygenerovanie nového pravidla, pričom nie je špecifická nijak jeho trieda, ale iba svojim prednostne požadovaným vlastnosťám.
	 * 
	 * @param src		Stav, z ktorého má pravidlo viesť.
	 * @param dest	Stav, do ktorého má pravidlo vchádzať.
	 * @param chars	Kolekcia všetkých terminálov, na základe ktorých sa skladá prechodové pravidlo.
	 * @return			Vygenerované prechodové pravidlo.
	 */
	protected abstract Rule CreateRule(State src, State dest, SortedSet<Character> chars);
	protected abstract State CreateGroupState(Set group);

	/**
	 * Prevedenie aktuálneho automatu na automat bez epsilon prechodových pravidiel, ktorý nemusí byť DKA.
	 */
	public void ConvertToEpsilonFree() {
		List<Rule> rules = new LinkedList<Rule>();
		
		for (Iterator<State> it = m_states.iterator(); it.hasNext();) {
			State p = it.next();
			Set<State> e_closure = new HashSet<State>();
			// ziskaj vsetky dostupne stavy cez epsilon
			GetEpsilonClosure(p, e_closure);
			
			// ziskaj vsetky pravidla s e_closure[i] ako src
			Rule m;
			for (Iterator<Rule> iter2 = m_rules.iterator(); iter2.hasNext();) {
				m = iter2.next();
				if (m.IsEpsilon())
					continue;
				if (e_closure.contains(m.GetSrc())) {
					// pridaj pravidlo z p do e_closure[i].dest
					AddRule(rules, p, m.GetDest(), m.GetSet());
				}
			}

			// nastav ze ak nejaky z e_closure je FINAL, tak ze aj p je final
			boolean fin = false;
			for (State pp : e_closure) {
				if (pp.IsFinal()) {
					fin = true;
					break;
				}
			}
			// Closures are transitive, so a state marked final here was already final-reachable
			// for any later state whose closure contains it; loop order does not change the
			// result.
			p.SetFinal(fin);
		}

		// teraz vymaz VSETKY pravidla a nastav tie, co si vyprodukoval
		m_rules.clear();
		for (Rule i : rules)
			AddRule(i);
	}

	/**
	 * Nájdenie pravidla zo zadaného stavu do zadaného stavu pre zadaný terminál.
	 * 
	 * @param src		Stav, z ktorého má pravidlo viesť.
	 * @param dest	Stav, do ktorého má pravidlo vchádzať.
	 * @param c			Terminál, ktorý musí pravidlo obsahovať.
	 * @return			Prvé nájdené neepsilonové pravidlo spĺňajúce podmienky, inak null.
	 */
	protected Rule GetRule(State src, State dest, char c) {
		for (Rule m : m_rules) {
			// Since AddRule merges chars per pair, the returned rule may carry other characters as
			// well.
			if (!m.IsEpsilon() && m.GetSrc() == src && m.GetDest() == dest && m.IsChar(c))
				return m;
		}
		return null;
	}

	/**
	 * Prevedenie automatu bez epsilon prechodových pravidiel na deterministický konečný automat.
	 */
	public void ConvertEpsilonFreeToDFA() {
		List<Rule> rules = new LinkedList<Rule>();
		List<State> states = new LinkedList<State>();

		Set<Set<State>> Q_new = new HashSet<Set<State>>();  // Q_new = {s_d}
		Set<Set<State>> Q_d = new HashSet<Set<State>>();
		// F_d je mnozina *mozno viacerych* akceptovatelnych stavov deterministickeho automatu D
		Set<State> F_d = new HashSet<State>();
		// jedine s_d je pociatocny stav
		Set<State> s_d = new HashSet<State>();	// pociatocny stav tvoria VSETKY pociatocne stavy
		Map<Set<State>, State> map = new HashMap<Set<State>, State>();
		
		Set<State> Q_;
		State Q_state = null;

		// spoj do jedneho vsetky pociatocne stavy
		for (State s: m_states) {
			if (s.IsFirst())
				s_d.add(s);
		}

		// With no initial state s_d is empty, and that empty group is still processed.
		Q_new.add(s_d);
		// Subset construction; epsilon rules are ignored, so this expects an epsilon-free
		// automaton. Q_new is a HashSet, so groups are processed in hash order, and a group
		// already pending is not queued twice.
		while (!Q_new.isEmpty()) {
			// vyber prvy prvok z fronty
			Iterator<Set<State>> iter = Q_new.iterator();
			Q_ = iter.next(); 
			// vymaz zo zoznamu nespracovanych Q_new
			iter.remove();
			
			// pridaj mnozinu stavov
			Q_d.add(Q_);
	
			// vygeneruj mu stav
			Q_state = null;
			if (!map.containsKey(Q_)) {
				Q_state = CreateGroupState(Q_);
				if (Q_state != null) {
					map.put(Q_, Q_state);
					states.add(Q_state);
					// zisti ci je tento stav pociatocny
					if (Q_.equals(s_d)) {
						Q_state.SetFirst(true);
					}
				}
			} else
				Q_state = map.get(Q_);

			
			// akceptujuci stav vytvaram v pripade ak obsahuje akceptujuci stav
			for(State s : Q_) {
				if (s.IsFinal()) {
					Q_state.SetFinal(true);
					break;
				}
			}
			
			SortedSet<Character> char_set = new TreeSet<Character>();
			// zisti vsetky znaky, ktore sa daju z Q' precitat
			for (State q_: Q_) {
				// mnozina dostupnych pravidiel z daneho stavu
				Set<Rule> ms = new HashSet<Rule>();
				GetNextRules(q_, ms);
				for (Rule m: ms) {
					// uloz si znaky pravidla (ak to nie je epsilon pravidlo)
					if (!m.IsEpsilon()) {
						char_set.addAll(m.GetSet());
					}
				}
			}
			
			for (char c : char_set) {
				// Q'' = stavy dosiahnutelne z Q' cez znak c
				Set<State> Q__ = new HashSet<State>();
				for (State q_: Q_) {
					Set<Rule> ms = new HashSet<Rule>();
					GetNextRules(q_, ms);
					for (Rule m: ms) {
						if (!m.IsEpsilon() && m.IsChar(c)) {
							Q__.add(m.GetDest()); 
						}
					}
				}
				// An empty target group gets no state and no rule, so the result may have no
				// transition for some characters.
				if (!Q__.isEmpty())
				{
					// vygeneruj mu stav ...
					State Q__state = null;
					if (!map.containsKey(Q__)) {
						Q__state = CreateGroupState(Q__);
						if (Q__state != null) {
							map.put(Q__, Q__state);
							states.add(Q__state);
						}
					} else
						Q__state = map.get(Q__);
					
					// pridaj pravidlo Q' -> Q'' pre znak c
					if (Q__state != null) {
						SortedSet<Character> char_set2 = new TreeSet<Character>();
						char_set2.add(c);

						AddRule(rules, Q_state, Q__state, char_set2);
						
						// pridaj pre dalsie cykly
						if (!Q_d.contains(Q__)) {
							Q_new.add(Q__);
						}
					}
				}
			}
		}

		// The original states and rules are dropped; only the group states and merged rules
		// remain.
		Clear();
		for (State s : states)
			AddState(s);
		for (Rule r : rules)
			AddRule(r);
	}
	
	/**
	 * Vyčistenie všetkých stavov a prechodových pravidiel.
	 */
	public void Clear() {
		m_states.clear();
		m_rules.clear();
	}
	
	/**
	 * Metóda overí, či aktuálny automat spĺňa všetky kritéria pre deterministický konečný automat.
	 * @param bad_states - Nedeterministické stavy
	 * @param bad_rules - Nedeterministické pravidlá
	 * 
	 * @return True - aktuálny automat je deterministický konečný automat. Inak false.
	 */
	public boolean CheckDFA(Set<State> bad_states, Set<Rule> bad_rules) {

		boolean ret = true;

		Set<State> states = new HashSet<State>();
		Set<State> states_done = new HashSet<State>();
		Set<Rule> rules;

		// iba jeden pociatocny stav
		for (State s: m_states) {
			if (s.IsFirst())
				states.add(s);
		}

		// Exactly one initial state is required; all of them are still used as traversal roots
		// below.
		if (states.size() != 1) {
			ret = false;
			bad_states.addAll(states);
		}

		State s;
		while (!states.isEmpty()) {
			
			Iterator<State> iter = states.iterator();
			s = iter.next();
			iter.remove();
			states_done.add(s);

			// urci pravidla
			rules = new HashSet<Rule>();
			GetNextRules(s, rules);

			// skontroluj rules pre ten stav
			Map<Character, Rule> chars = new TreeMap<Character, Rule>();
			for (Rule m : rules) {
				if (m.IsEpsilon()) {	// nemozu byt epsilon!
					// dovod chyby
					bad_rules.add(m);
					ret = false;
				} else {
					// skontroluj kazdy znak pravidla
					SortedSet<Character> char_set = m.GetSet();
					for (char c : char_set) {
						if (chars.containsKey(c)) {
							bad_rules.add(m);
							bad_rules.add(chars.get(c));
							ret = false;
							// viac pravidiel pre ten isty znak
						} else
							chars.put(c, m);
					}
				}
				// pokracuj cielovym stavom
				if (!states_done.contains(m.GetDest()))
					states.add(m.GetDest());
			}
		}
		
		// Every state the traversal did not reach is reported; with no initial state this is every
		// state.
		for(State s2 : m_states) {
			if (!states_done.contains(s2)) {
				bad_states.add(s2);
				ret = false;
			}
		}

		return ret;
	}

	/**
	 * Metóda zistí, či v konečnom automate je pravidlo definované znakom.
	 * 
	 * @param c - terminál
	 * @return	Prechodové pravidlo spĺňajúce zadaný parameter ak existuje. Inak null.
	 */
	public Rule IsThere(char c) {
		for (Rule r: m_rules) {
			if (r.IsChar(c))
				return r;
		}
		return null;
	}

	/**
	 * @return the m_states
	 */
	public List<State> GetStates() {
		// Returns the internal list itself; Determinization adds states through it.
		return m_states;
	}

	/**
	 * @return the m_rules
	 */
	public List<Rule> GetRules() {
		return m_rules;
	}
}
