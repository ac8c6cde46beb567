package un.asygate.mmutils.client;

/**
 * The property changes a FileListPanel fires, each with an Object[] of
 * parameters as new value.
 */
public class FileListPanelEvent {

	/**
	 * The order is part of the protocol: FileListPanel fires by index, for example 3 for
	 * "fileUpload", so inserting a name shifts every later one.
	 */
	public static final String[] PROPERTY_NAME = {
			"fileSelected", // {Long instanceId}
			"fileRemoved", // {Long instanceId, Boolean updateData, Boolean deleteFile}
			"fileListChanged", // {}
			"fileUpload", // {File file, FileListPanelModel model}
			"fileUploaded", // {Long instanceId}
			"fileDownload", // {Long instanceId, File localFile, FileListPanelModel model, Boolean force}
			"fileOpen" // {Long instanceId, File localFile, FileListPanelModel model}
	};
}
