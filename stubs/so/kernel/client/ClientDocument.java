// Stand-in for the host framework: the client's document.
package so.kernel.client;

import so.kernel.core.KDocument;

public class ClientDocument extends KDocument {
}
