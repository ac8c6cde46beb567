// Stand-in for the host framework: the kernel's document.
package so.kernel.core;

public class KDocument extends Document {
}
