package br.org.lanmelia.splinker.communication;

import br.org.lanmelia.splinker.config.GeneralProperties;
import br.org.lanmelia.splinker.config.InfoKeeper;

import java.net.ConnectException;
import java.rmi.RemoteException;

import javax.xml.namespace.QName;

import org.apache.axis.client.Call;
import org.apache.axis.client.Service;
import org.apache.axis.message.SOAPHeaderElement;
import org.apache.log.Logger;

/**
 * I call operations on a mirror through Axis web services, using the
 * connection data kept in an InfoKeeper.
 */

public class MirrorAxis implements ICommMirror {
	/**
	 * Attributes: connection data of the mirror and the logger.
	 */
	InfoKeeper f_info;
	Logger f_logger;

	public MirrorAxis(Logger a_logger, InfoKeeper a_info) throws Exception {
		f_logger = a_logger;
		f_info = a_info;
		if (a_info != null) {
			f_logger.debug("Mirror data:" + f_info.toString());
		}
	}

	/**
	 * calls an operation on the mirror with the given ID
	 * 
	 * @param a_id
	 *            ID passed to the operation
	 * @param a_command
	 *            operation name
	 * @return the response, or "0" if some error occurred
	 */
	public String call(String a_id, String a_command) {
		f_logger.debug("Called: MirrorAxis.call(String id=[" + a_id + "], "
				+ "String command=[" + a_command + "])");
		return call(a_command, new Object[] { a_id });
	}

	/**
	 * calls an operation on the mirror with the given ID and a parameter sent
	 * as ISO-8859-1 bytes
	 * 
	 * @param a_id
	 *            ID passed to the operation
	 * @param a_command
	 *            operation name
	 * @param a_param
	 *            parameter passed to the operation
	 * @return the response, or "0" if some error occurred
	 */
	public String call(String a_id, String a_command, String a_param) {
		f_logger.debug("Called: MirrorAxis.call(String id=[" + a_id + "], "
						+ "String command=[" + a_command + "], "
						+ "String parameter=[" + a_param + "])");
		byte[] arrayBytes;
		try {
			// A null parameter throws here and yields "0" without calling the mirror.
			arrayBytes = a_param.getBytes("ISO-8859-1");
		} catch (Exception ex) {
			return "0";
		}
		return call(a_command, new Object[] { a_id, arrayBytes });
	}

	/**
	 * calls an operation on the mirror with the given ID and two parameters
	 * 
	 * @param a_id
	 *            ID passed to the operation
	 * @param a_command
	 *            operation name
	 * @param a_param1
	 *            first parameter
	 * @param a_param2
	 *            second parameter
	 * @return the response, or "0" if some error occurred
	 */
	public String call(String a_id, String a_command, int a_param1, String a_param2) {
		f_logger.debug("Called: MirrorAxis.call(String id=[" + a_id + "], "
						+ "String command=[" + a_command + "], "
						+ "String param1=[" + a_param1 + "], "
						+ "String param2=[" + a_param2 + "])");
		// Boxed so the int can travel in the Object[] argument list.
		Integer value = new Integer(a_param1);
		return call(a_command, new Object[] { a_id, value, a_param2 });
	}

	public String readID() {
		String result = null;
		boolean found = false;
		// The first accession_code entry wins. The result is null when the file has none.
		String[][] lines = GeneralProperties.readPropertyFile(GeneralProperties.DIR_CONFIG + "mirror.dat");
		for (int i = 0; lines != null && i < lines.length && found == false; i++) {
			if (lines[i][0].equals("accession_code")) {
				result = lines[i][1];
				found = true;
			}
		}
		return result;
	}

	/**
	 * Rereads the mirror data on every call, so edits to it apply to the next call. Any exception
	 * here, such as a non-numeric timeout, makes the method return "0".
	 */
	private String call(String a_operation, Object[] a_parameters) {
		String result = "0";
		try {
			f_info.readFile();
			Service service = new Service();
			Call call = (Call) service.createCall();
			call
					.setTargetEndpointAddress(new URLValidator(f_info
							.get("url")).getUrl());
			String namespace = f_info.get("uri");
			call.setOperationName(new QName(namespace, a_operation));
			this.addHeaderVersionElementExtension(f_info
					.get("uri"), call);

			String timeout = f_info.get("timeout");
			if (timeout != null && !timeout.equals("")) {
				Integer timeoutInt = new Integer(timeout);
				// The timeout is kept in seconds and Axis takes milliseconds, so "30" becomes
				// 30000.
				call.setTimeout(new Integer(timeoutInt.intValue() * 1000));
			}

			long before = 0;
			long after = 0;

			// retries while the connection is refused
			int tempos = 20;
			Object ret = null;

			// Makes up to 20 attempts, but only while the cause is a refused connection. A success
			// or any other RemoteException leaves the loop at the break.
			while (tempos > 0) {
				try {
					before = System.currentTimeMillis();
					ret = call.invoke(a_parameters);
					after = System.currentTimeMillis();
					long delta = after - before;
					f_logger.debug("Successful call: " + delta + " ms");
				} catch (RemoteException e) {
					after = System.currentTimeMillis();
					long delta = after - before;
					f_logger.debug("Unsuccessful call: " + delta + " ms");
					f_logger.error(e.toString());
					if (e.getCause() instanceof ConnectException) {
						tempos--;
						continue;
					}
				}
				break;
			}

			// byte array responses are decoded as ISO-8859-1
			try {
				byte[] resultBytes = (byte[]) ret;
				result = new String(resultBytes, "ISO-8859-1");
			} catch (Exception e) {
				// no answer at all keeps "0"
				if (ret != null)
					result = String.valueOf(ret);
			}
		} catch (Exception e) {
			f_logger.error(e.toString());
		}
		f_logger.debug("Response: " + "(" + result + ")");
		return result;
	}

	@SuppressWarnings("unused")
	public String call(String a_url, String a_uri, String a_operation,
			Object[] a_parameters) {
		String result = "0";
		try {
			Service service = new Service();
			Call call = (Call) service.createCall();
			call.setTargetEndpointAddress(new URLValidator(a_url).getUrl());
			call.setOperationName(new QName(a_uri, a_operation));
			this.addHeaderVersionElementExtension(a_uri, call);

			long before = 0;
			long after = 0;
			long delta;

			// retries while the connection is refused
			int tentativas = 20;

			Object ret = null;
			while (tentativas > 0) {
				try {
					before = System.currentTimeMillis();
					ret = call.invoke(a_parameters);
					after = System.currentTimeMillis();
					delta = after - before;
					f_logger.debug("Successful call: " + delta + " ms");
				} catch (RemoteException e) {
					after = System.currentTimeMillis();
					delta = after - before;
					f_logger.debug("Unsuccessful call: " + delta + " ms");
					f_logger.error(e.toString());
					if (e.getCause() instanceof ConnectException) {
						tentativas--;
						continue;
					}
				}
				break;
			}

			// A response that is not a String throws here, and the method then returns "0".
			result = new String((String) ret);
		} catch (Exception e) {
			f_logger.error(e.toString());
		}
		f_logger.debug("Response: " + "(" + result + ")");
		return result;
	}

	/**
	 * add version information about the client in the header's SOAP Message.
	 */
	private void addHeaderVersionElementExtension(String a_uri, Call call)
			throws Exception {
		// Populating the version.
		String version = GeneralProperties.VERSION + "."
				+ GeneralProperties.REVISION;
		// The header uses the operation's namespace. Its value is VERSION.REVISION, such as "2.5"
		// for version 2 and revision 5.
		SOAPHeaderElement element = new SOAPHeaderElement(a_uri, "clientVersion");
		element.setObjectValue(version);
		call.addHeader(element);
	}

	public String call(String a_url, String a_uri, String a_operation,
			String a_parameters) {
		return "0";
	}

}
