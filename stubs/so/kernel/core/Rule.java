// Stand-in for the host framework: a rule that the kernel runs when its event is fired.
package so.kernel.core;

public interface Rule {
	void apply(KernelEvent event);
}
