/*
 * Adds no behaviour of its own and only passes the automaton to AlgorithmState's constructor.
 */
package pridaren.DKASimulation;

public class EpsilonRemoval extends AlgorithmState {

	public EpsilonRemoval(VisualAutomat a) {
		super(a);
	}
	
}
