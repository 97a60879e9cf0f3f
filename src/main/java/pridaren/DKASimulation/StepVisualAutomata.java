/*
 * Runs the automaton in half-steps, alternating the two phases tracked by StepState. In the choose
 * phase the next input character is only peeked, and rules from active states that match it are
 * lit while those states stay active. In the do phase the character is consumed, and the
 * destinations of matching non-epsilon rules become the new active states. Reset also returns the
 * phase to choosing.
 */
package pridaren.DKASimulation;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class StepVisualAutomata extends VisualAutomat {
	private StepState stepState = new StepState();
	public class StepState {
		private StepEnum actualState = StepEnum.CHOOSE_TRANSITION;
		public void init() {
			this.actualState = StepEnum.CHOOSE_TRANSITION;
		}
		public StepEnum getNext() {
			switch (actualState) {
				case INIT: return StepEnum.CHOOSE_TRANSITION;
				case CHOOSE_TRANSITION: return StepEnum.DO_TRANSITION;
				case DO_TRANSITION: return StepEnum.CHOOSE_TRANSITION;
				default: return StepEnum.INIT;
			}
		}
		public StepEnum next() {
			return this.actualState = getNext();
		}
		public boolean toChoose() {
			return this.actualState == StepEnum.CHOOSE_TRANSITION;
		}
		public boolean toDo() {
			return this.actualState == StepEnum.DO_TRANSITION;
		}
	}
	// peeks at the next input character without consuming it
	public int ReadNextChar()
	{
		// -1 marks empty input; Step treats -1 from GetNextChar the same way.
		int ret = -1;
		if (m_string.length() > 0) {
			ret = m_string.charAt(0);
		}
		return ret;
	}
	public void Step() {
		Set<Rule> rules = new HashSet<Rule>();
		Set<Rule> oldActiveRules = new HashSet<Rule>();
		Set<State> oldActiveStates = new HashSet<State>();
		Set<State> activeStates = new HashSet<State>();

		GetActiveStates(oldActiveStates);
		GetActiveRules(oldActiveRules);

		ClearRulesActivity();
		if (this.stepState.toDo()) {
			int c = GetNextChar();
			// Returning here skips stepState.next(), so at the end of input the phase does not
			// advance.
			if (c == -1)
				return;
			// foreach active state
			for (State s: oldActiveStates) {
				// deactivate it
				s.SetActive(false);
				// foreach next rule
				rules.clear();
				GetNextRules(s, rules);
				for (Rule r : rules) {
					if (r.IsChar((char) c) && !r.IsEpsilon()) {
						// activate rule
						r.SetActive(true);
						// activate State
						activeStates.add(r.GetDest());
					}
				}
			}
			ActivateEpsilonStates(activeStates);
		}
		if (this.stepState.toChoose()) {
			int c = ReadNextChar();
			if (c == -1) {
				return;
			}
			// mark the rules that match the next character
			for (State s: oldActiveStates) {
				// deactivate it
				s.SetActive(false);
				// foreach next rule
				rules.clear();
				GetNextRules( s, rules );
				for (Rule r: rules) {
					// Each non-epsilon rule leaving s switches off the active epsilon rules that
					// lead into s, together with their sources.
					if (!r.IsEpsilon()) {
						DeActivateEpsilonRulesToThisState(s);
					}
					if (r.IsChar((char)c) && !r.IsEpsilon()) {
						// The source is re-added, so the choose phase keeps the same states active
						// and only lights up the matching rules.
						activeStates.add( s );
						r.SetActive( true );
					}
				}
			}
			ActivateEpsilonStates(activeStates);
		}
		this.stepState.next();
	}
	/**
	 * Walks backwards along active epsilon rules. It ends because each rule is set inactive before
	 * recursing, so a cycle is never entered twice.
	 */
	private void DeActivateEpsilonRulesToThisState(State s) {
		List<Rule> rules = GetRules();
		for (Rule r: rules) {
			if (r.GetDest() == s && r.IsEpsilon() && r.IsActive()) {
				r.SetActive(false);
				r.GetSrc().SetActive(false);
				DeActivateEpsilonRulesToThisState(r.GetSrc());
			}
		}
	}
	public void Reset() {
		super.Reset();
		this.stepState.init();
	}

}
