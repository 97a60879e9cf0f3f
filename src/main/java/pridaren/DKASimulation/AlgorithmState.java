package pridaren.DKASimulation;

/**
 * Zastrešuje stave, v ktorých sa môže algoritmus nachádzať, platné prechody medzi nimi a s nimi súvisiace zakryté a zjavné akcie.
 */
public class AlgorithmState {

	public AlgorithmState(VisualAutomat orig) {
		setOrigA(orig);
		phase = new AlgorithmPhase() {
			@Override
			public void init() {
			}
			
			@Override
			public AlgorithmPhase getNext() {
				return this;
			}
			
			@Override
			public AlgorithmPhase next() {
				return this;
			}
			
			@Override
			public Object getParameter(String key) {
				return this;
			}
			
			@Override
			public void setParameter(String key, Object value) {
				
			}
			
			@Override
			public boolean inFinalState() {
				return true;
			}
		};
	}

	private VisualAutomat origA;
	private VisualAutomat resultingA;
	private VisualAutomat automaton;
	private AlgorithmPhase phase;

	public abstract class AlgorithmPhase {
		public AlgorithmPhase() {
			init();
		}
		
		public abstract void init();

		/**
		* Metóda, ktorá vráti objekt zodpovedajúci nasledujúcemu stavu, do ktorého by sme sa presunuli dovolaním next().
		* Aktuálny objekt sa nemení.
		*
		* @pre             -
		* @post            Vráti objekt reprezentujúci stav, do ktorého by sme sa dostali pri dovolaní next(), alebo tento objekt, ak sa nemôžeme nikam presunúť.
		*/
		public abstract AlgorithmPhase getNext();
		
		/**
		* Metóda, ktorá presunie objekt do nasledujúceho stavu a vráti samú seba.
		*
		* @pre             -
		* @post            Vráti vlastný objekt, reprezentujúci nový stav. Ak sa nemôže prejsť, objekt sa nezmení.
		*/
		public abstract AlgorithmPhase next();
		
		/**
		* Nastaví parameter fázy určený kľúčom.
		*
		* @pre             -
		* @post            Pri neplatnom kľúči metóda objekt nemení.
		*/
		public abstract void setParameter(String key, Object value);

		/**
		 * Vráti hodnotu zodpovedajúcu parametru
		 * 
		 * @param key - kľúčový reťazec
		 * @return Objekt, ktorý obsahuje parameter.
		 */
		public abstract Object getParameter(String key);
		
		/**
		 * Poskytne vedomosť, či sa objekt nachádza vo finálnom stave.
		 * 
		 * @return True - ak áno, inak false
		 */
		public abstract boolean inFinalState();
	}

	/**
	 * Nastaví fázu algoritmu, bez posunutia iných parametrov.
	 * @param newPhase - iné fáza
	 */
	public void setPhase(AlgorithmPhase newPhase) {
		phase = newPhase;
	}

	/**
	 * Vráti @phase reprezentujúce akutálnu fázu algoritmu
	 * 
	 * @return
	 */
	public AlgorithmPhase getPhase() {
		return phase;
	}

	/**
	 * Nastaví algoritmus do následujúceho kroku. Sprejevuje sa ako zmena stavu.
	 */
	public void step() {
	}

	/**
	 * Ukončí algoritmus, ak sa nenachádza v konečnom stave.
	 */
	public void finish() {
	}

	/**
	 * Nastaví algoritmus do počiatočného stavu algoritmu.
	 */
	public void reset() {
		setAutomaton(getOrigA().copy());
		setResultingA(new VisualAutomat(getOrigA()));
	}

	public boolean isFinished() {
		return phase.inFinalState();
	}
	
	/**
	 * Vráti pôvodný konečný automat, nad ktorým sa uskutočňuje algoritmus.
	 * @return pôvodný konečný automat
	 */
	public VisualAutomat getOrigA() {
		return origA;
	}

	/**
	 * Nastaví pôvodný konečný automat, nad ktorým sa uskutočňuje algoritmus.
	 * @param origA - konečný automat
	 */
	public void setOrigA(VisualAutomat origA) {
		this.origA = origA;
	}
	
	/**
	 * Vráti konečný automat, ktorý je výstupom algoritmu.
	 * @return výsledný konečný automat
	 */
	public VisualAutomat getResultingA() {
		return resultingA;
	}
	 
	/**
	 * Nastaví konečný automat ako výstup algoritmu.
	 * @param resultingA - konečný automat
	 */
	public void setResultingA(VisualAutomat resultingA) {
		this.resultingA = resultingA;
	}

	/**
	 * Vráti pracovnú kópiu konečného automatu, nad ktorou sa uskutočňuje algoritmus.
	 * @return konečný automat
	 */
	public VisualAutomat getAutomaton() {
		return automaton;
	}

	
	/**
	 * Nastaví pracovnú kópiu konečného automatu, nad ktorou sa uskutočňuje algoritmus.
	 * @param automaton - konečný automat
	 */
	public void setAutomaton(VisualAutomat automaton) {
		this.automaton = automaton;
	}

}
