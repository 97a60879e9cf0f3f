package pridaren.DKASimulation;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * Krokovateľná determinizácia konečného automatu (konštrukcia podmnožín).
 */
public class Determinization extends AlgorithmState {

	public Determinization(VisualAutomat a) {
		super(a);
		setPhase(new DeterminizationPhase());
		// The private constructor leaves the algorithm unset, so it is attached here before any
		// step.
		initPhase();
	}

	private void initPhase() {
		((DeterminizationPhase) getPhase()).setAlgorithm(this);
	}

	// --	-	-	-	-	-	-	-	-	-	-
	// * ** * ** * ALGORITHM * ** * ** *
	// --	-	-	-	-	-	-	-	-	-

	/*
	 * 1. inicializacia: vytvorit s_d (grupujem pociatocne stavy do jedneho!) a zaradit ho do Q_new
	 * 2. zvolit z Q_new nejaky, ktory este nebol spracovany
	 * 3. vlozit do Q_d a vygenerovat mu stav, ak este neexistuje
	 * 4. pre kazdy terminal c:
	 *	4.a. vytvor mnozinu Q'' ako tych stavov, ktore sa daju dosiahnut zo stavov z Q' cez znak c
	 *	4.b. ak je tato mnozina neprazdna, vytvor pravidlo Q' -> Q'' a ak Q'' nie je v Q_d, daj ju do Q_new
	 * 5. ak Q' obsahuje akceptujuci stav, nastav jej stav ako akceptujuci
	 * 6. ak su v Q_new dalsie prvky, goto 2.
	 */
	
	/**
	 * Algoritmus implementovaný ako konečný automat s viacerými fázami.
	 */
	public class DeterminizationPhase extends AlgorithmPhase {

		private AlgStateEnum state = AlgStateEnum.init;
		private Determinization algorithm;
		
		@Override
		public void init() { state = AlgStateEnum.init; }
		
		private DeterminizationPhase() { init(); }
		public DeterminizationPhase(Determinization alg) {state = AlgStateEnum.init; algorithm = alg;}
		public DeterminizationPhase(AlgStateEnum state) { this.state = state; }
		public DeterminizationPhase(AlgStateEnum st, Determinization alg) { state = st; algorithm = alg; }

		public void setAlgorithm(Determinization alg) {
			algorithm = alg;
		}
		
		@Override
		public boolean inFinalState() {
			return state == AlgStateEnum.finished;
		}
		
		public boolean inInitState() {
			return state == AlgStateEnum.init;
		}
		
		/**
		 * 
		 * @param toDoActions - nastaviť za true, ak chcete zároveň vykonať algoritmus, nie iba zisťovať výsledný stav.
		 * @return	Stav algoritmu po jedenom kroku. Ak je finálny, vracia AlgStateEnum.finished
		 */
		public AlgStateEnum evaluateNext(boolean toDoActions) {
			AlgStateEnum ret;
			switch (state) {
			case init:
				// initDeterminization resets the phase to init; next() then overwrites it with the
				// returned select, so it must assign the result after this call.
				if (toDoActions && algorithm!=null)
					algorithm.initDeterminization();
				return AlgStateEnum.select;
			case select:
				if (toDoActions && algorithm!=null)
					algorithm.SelectQ_FromQnew();
				// Runs even when only predicting, so getNext() in the select phase also rebuilds
				// the terminal iterator from the current Q'.
				resetTerminalChooser();
				return AlgStateEnum.compute;
			// compute, generate and processing repeat once per terminal of Q'; after the last one
			// the phase moves to finalStates.
			case compute:
				if (toDoActions && algorithm!=null) {
					if (chooseNextTerminal()) {
						algorithm.ComputeQ__();
						return AlgStateEnum.generate;
					} else
						return AlgStateEnum.finalStates;
				} else { // if important now only actual state, not terminal chooser
					// Prediction only peeks with hasNext() and does not advance the iterator.
					if (char_setIterator.hasNext())
						ret = AlgStateEnum.generate;
					else
						ret = AlgStateEnum.finalStates;
					return ret;
				}
			case generate:
				if (toDoActions && algorithm!=null)
					algorithm.GenerateNewRd();
				return AlgStateEnum.processing;
			case processing:
				if (toDoActions && algorithm!=null)
					algorithm.ProcessingOfQ__();
				return AlgStateEnum.compute;
			case finalStates:
				if (toDoActions && algorithm!=null)
					algorithm.AddToFinalStates();
				// Another group is selected only after Q' has been checked for finality; finished
				// is reached once Q_new is empty.
				if (!Q_new.isEmpty())
					return AlgStateEnum.select;
				else
					return AlgStateEnum.finished;
			case finished:
				return AlgStateEnum.finished;
			default:
				state = AlgStateEnum.init;
			}
			return state;
		}
		
		@Override
		public AlgorithmPhase getNext() {

			AlgStateEnum newstate = evaluateNext(false);

			// Predicts the following phase in a separate object sharing this algorithm, without
			// changing this one.
			return new DeterminizationPhase(newstate, algorithm);
		}
		
		public boolean equals(DeterminizationPhase dp) {
			return dp.getParameter("state") == state;
		}
		
		@Override
		public AlgorithmPhase next() {
			
			state = evaluateNext(true);
			
			return this;
		}
		
		// zatial sa da nastavit iba state
		@Override
		public void setParameter(String key, Object value) {
			if (key.equals("state"))
				state = (AlgStateEnum) value;
		}
		
		@Override
		public Object getParameter(String key) {
			if (key.equals("state"))
				return state;
			return null;
		}
		
		@Override
		public String toString() {
			return state.toString();
		}

		// deleguje na algoritmus
		private boolean chooseNextTerminal() {
			return algorithm.chooseNextTerminal();
		}

		private void resetTerminalChooser() {
			algorithm.resetTerminalChooser();
		}
	}

	public enum AlgStateEnum {
		init,	// inicializacia: vytvorenie s_d a jeho vlozenie do Q_new
		select,	// tento stav dovoli vybrat stav (Q') z Q_new a vlozit do Q_d
		compute,	// pre zvoleny Q' a dalsi terminal najde vsetky stavy (Q''), do ktorych sa da dostat zo stavov Q'
		generate,	// vytvori stav pre Q'' a pravidlo Q' -> Q''
		processing,	// Q'' daj do Q_new
		finalStates,	// nastavi stav Q' ako akceptujuci, ak obsahuje akceptujuci stav
		finished;	// toto je finalny stav grupovania stavov i vygenerovania k nim pravidiel
	}

	// -	-	-	-	-	-	-	-	-	-	-	-	-	-	-	-	-	-	-	-	-	-	-
	// 																	METHODS
	// -	-	-	-	-	-	-	-	-	-	-	-	-	-	-	-	-	-	-	-	-	-	-
	
	/**
	 * Prekryvá operáciu uskutočnenia jedného kroku algoritmu metódou next() na objekte phase.
	 */
	@Override
	public void step() {
		// Does nothing once the finished phase is reached.
		if (!isFinished()) {
			getPhase().next();
		}
	}
	
	@Override
	public void reset() {
		super.reset();
		// Fresh phase bound to this algorithm; initDeterminization then clears all sets, so the
		// first step after reset runs init again on empty data.
		setPhase(new DeterminizationPhase(this));
		initDeterminization();
	}

	@Override
	public boolean isFinished() {
		return getPhase().inFinalState();
	}

	// --------------------------------------------------------------
	// * * * * * * * * * * * ALGORITHMICAL INFORMATION * * * * * * * 
	// --------------------------------------------------------------
	
	/**
	 * Vypíš množinu zoskupených stavov \~Q.
	 */
	public static String SetOfGroupedStatesToString(Set<Set<State>> setOfGroupedStates, String name) {
		StringBuilder ret = new StringBuilder();
		
		// pouzi name
		if (name != null && !name.isEmpty())
			ret.append(name + " = ");

		ret.append("{");
		for (Set<State> groupedState : setOfGroupedStates) {
			ret.append(GroupedStateToString(groupedState, null));
			ret.append(", ");
		}
		
		// odstran poslednu ciarku a medzeru
		if (!setOfGroupedStates.isEmpty()) {
			ret.deleteCharAt(ret.length()-1);
			ret.deleteCharAt(ret.length()-1);
		}
		
		ret.append("}");
		return ret.toString();
	}
	
	/**
	 * Vypíš stavy jedného zoskupeného stavu.
	 * 
	 * @param groupedState	zoskupený stav
	 * @param name			meno pridané pred výpis, ak nie je prázdne
	 */
	public static String GroupedStateToString(Set<State> groupedState, String name) {
		StringBuilder ret = new StringBuilder();
		
		if (name != null && !name.isEmpty())
			ret.append(name + "=");
		
		ret.append("<");		
		for (State state : groupedState) {
			ret.append(state.GetText()+",");
		}
		// An empty group prints as <>.
		if (!groupedState.isEmpty())
			ret.deleteCharAt(ret.length()-1);
		ret.append(">");
		return ret.toString();
	}
	
	public String GetPhaseDescription() {
		// Key is "Phase_" plus the enum name, e.g. "Phase_compute".
		return ResourceBundle.getBundle("pridaren/DKASimulation/Determinization").getString("Phase_" + getPhase().toString());
	}

	// popis pravidiel pridanych od posledneho vypisu
	private String addedRulesDescription = "";
	
	/**
	 * Vytlač informácie o stave algoritmu.
	 * @return textový popis množín algoritmu
	 */
	public String GetAllStatesInfo() {

		StringBuilder ret = new StringBuilder();
		
		ret.append(SetOfGroupedStatesToString(Q_new, "Q_new")).append("\n");
		
		if (((DeterminizationPhase) getPhase()).inInitState()) {
			ret.append(GroupedStateToString(s_d, "s_d")).append("\n");
		}
		
		// vypis pridane pravidla a vycisti ich popis
		if (!addedRulesDescription.isEmpty()) {
			ret.append(addedRulesDescription).append("\n");
			// The rule log is shown once and then discarded, so a second call without new rules
			// omits it.
			addedRulesDescription = "";
		}
	
		ret.append(SetOfGroupedStatesToString(Q_d, "Q_d")).append("\n").append(GroupedStateToString(Q_, "Q'")).append("\n");
		// '\0', the field default, prints an empty terminal.
		ret.append(ResourceBundle.getBundle("pridaren/DKASimulation/Determinization").getString("ProcessedTerminal")).append((actualTerminal=='\0')?"":""+actualTerminal).append("\n");
		ret.append(GroupedStateToString(Q__, "Q''"));
		
		return ret.toString();
	}
	
	// --	-	-	-	-	-	-	-	-	-	-
	// * ** * ** * VARIABLES * ** * ** *
	// --	-	-	-	-	-	-	-	-	-
	private Set<Set<State>> Q_new = new HashSet<Set<State>>();  // Q_new = {s_d}
	private Set<Set<State>> Q_d = new HashSet<Set<State>>();
	// F_d je mnozina *mozno viacerych* akceptovatelnych stavov deterministickeho automatu D
	@SuppressWarnings("unused")
	private Set<Set<State>> F_d = new HashSet<Set<State>>();
	// jedine s_d je pociatocny stav
	private Set<State> s_d = new HashSet<State>();	// pociatocny stav tvoria VSETKY pociatocne stavy
	
	private Map<Set<State>, State> map = new HashMap<Set<State>, State>();

	// --------------------------------------------------------------
	// SERVING VARIABLES
	// keeps actual terminal, from char_set, only if algorithm processing this terminal
	private char actualTerminal;
	// compute char set only once, keep values in iterator to use it later ( at Compute())
	private SortedSet<Character> char_set = new TreeSet<Character>();
	private Iterator<Character> char_setIterator = null;

	// vyberanie
	private Set<State> Q_ = new HashSet<State>();
	private State Q_state = null;

	// generovanie
	private Set<State> Q__ = new HashSet<State>();
	private State Q__state = null;
	
	public void initDeterminization() {
		// 1. inicializacia
		s_d.clear();
		Q_new.clear();
		Q_d.clear();
		F_d.clear();
		map.clear();
		char_set.clear();
		char_setIterator = null;
		// Q_ may be the same object as s_d, so s_d is filled only after Q_ is cleared below.
		Q_.clear();
		Q__.clear();
		Q_state = null;
		Q__state = null;
		getPhase().init();
		for (State s: getOrigA().GetStates()) {
			if (s.IsFirst())
				s_d.add(s);
		}
		
		Q_new.add(s_d);
	}
	
	private boolean chooseNextTerminal() {
		if (char_setIterator.hasNext()) {
			actualTerminal = char_setIterator.next();
			return true;
		}
		return false;
	}
	
	private void resetTerminalChooser() {
		// TreeSet, so terminals are processed in ascending order.
		char_set = new TreeSet<Character>();
		for (State q_: Q_) {
			Set<Rule> ms = new HashSet<Rule>();
			getAutomaton().GetNextRules(q_, ms);
			for (Rule m: ms) {
				// uloz si znaky pravidla (ak to nie je epsilon pravidlo)
				if (!m.IsEpsilon()) {
					char_set.addAll(m.GetSet());
				}
			}
		}
		char_setIterator = char_set.iterator();
	}
	
	/**
	 * * The method selects the next \~Q which is to be processed.
	 */
	public void SelectQ_FromQnew() {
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
			Q_state = getAutomaton().CreateGroupState(Q_);
			if (Q_state != null) {
				map.put(Q_, Q_state);
				// New group states go straight into the resulting automaton's live state list.
				getResultingA().GetStates().add(Q_state);
				// zisti ci je tento stav pociatocny
				if (Q_.equals(s_d)) {
					Q_state.SetFirst(true);
				}
			}
		} else
			Q_state = map.get(Q_);
	}

	public void ComputeQ__() {
		// Q'' = stavy dosiahnutelne z Q' cez aktualny terminal
		Q__ = new HashSet<State>();
		for (State q_: Q_) {
			Set<Rule> ms = new HashSet<Rule>();
			getAutomaton().GetNextRules(q_, ms);
			for (Rule m: ms) {
				if (!m.IsEpsilon() && m.IsChar(actualTerminal)) {
					Q__.add(m.GetDest()); 
				}
			}
		}
	}
	
	public void GenerateNewRd() {
		if (!Q__.isEmpty())
		{
			// vygeneruj mu stav ...
			Q__state = null;
			if (!map.containsKey(Q__)) 
			{
				Q__state = getAutomaton().CreateGroupState(Q__);
				if (Q__state != null) 
				{
					map.put(Q__, Q__state);
					getResultingA().GetStates().add(Q__state);
				}
			}
			else
				Q__state = map.get(Q__);
			
			// pridaj pravidlo Q' -> Q'' pre aktualny terminal
			if (Q__state != null) {
				SortedSet<Character> char_set2 = new TreeSet<Character>();
				char_set2.add(actualTerminal);

				// Rules are merged per pair of group states, so the logged rule can already
				// contain earlier terminals.
				getResultingA().AddRule(getResultingA().GetRules(), Q_state, Q__state, char_set2);
				
				// create described log string about what is happening
				Rule r = getResultingA().GetRule(Q_state, Q__state, actualTerminal);
				// Appends "src.<rule string>->dest, "; the text grows until GetAllStatesInfo
				// consumes it.
				addedRulesDescription += r.GetSrc().GetText()+"."+r.GetString()+"->"+r.GetDest().GetText()+", ";
			}
		}
	}
	
	public void AddToFinalStates() {
		// akceptujuci stav vytvaram v pripade ak Q' obsahuje akceptujuci stav
		for(State s : Q_) {
			if (s.IsFinal()) {
				// Only ever sets final; it is never cleared here.
				Q_state.SetFinal(true);
				break;
			}
		}
	}
	
	private void ProcessingOfQ__() {
		// ak Q'' este nebola spracovana, zarad ju do Q_new
		if (Q__state != null && !Q__.isEmpty() && !Q_d.contains(Q__)) {
			Q_new.add(Q__);
		}
	}
}
