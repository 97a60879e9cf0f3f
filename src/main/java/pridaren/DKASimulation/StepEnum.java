/*
 * Declares three step constants that have no fields or methods of their own.
 */
package pridaren.DKASimulation;

enum StepEnum {
	INIT,
	DO_TRANSITION,
	CHOOSE_TRANSITION;
}
