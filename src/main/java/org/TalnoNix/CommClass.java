/*
 * Fetches one URL with an HTTP GET, doing all the work in the constructor, and keeps the outcome
 * in fields for the getters to read. Proxy host, port and credentials come from the static fields
 * of ProgramDataClass, so those must be set before an instance is made. The URL first goes through
 * quitaAcentos and is then executed without following redirects. The body, the status code, any
 * 302 Location and a flag cleared on network or protocol errors are stored. urlDecode is a
 * separate static helper that needs no instance.
 */
package org.TalnoNix;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.UnknownHostException;

import org.apache.commons.httpclient.DefaultHttpMethodRetryHandler;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.UsernamePasswordCredentials;
import org.apache.commons.httpclient.auth.AuthScope;
import org.apache.commons.httpclient.cookie.CookiePolicy;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.params.HttpMethodParams;

public class CommClass {

  /**
   * Stays empty unless the server answers 302; no other status fills it, and redirects are never
   * followed automatically.
   */
  private String redireccion = "";

  private BufferedInputStream stream;
  private StringBuffer data;
  private int statusCode;

  /**
   * Starts true and is set false only by the three catch blocks, so a non-200 answer still counts
   * as a good connection.
   */
  private boolean connectionIsGood = true;

  /**
   * Constructor de la clase CommClass
   * @param direccion URL donde se quiere ir
   */
  public CommClass(String direccion) {
    boolean authenticate = false;
    HttpClient client = new HttpClient();

    // Configuración del proxy
    if (ProgramDataClass.useProxy) {
      client.getHostConfiguration().setProxy(ProgramDataClass.proxyServer, ProgramDataClass.proxyPort);
      // Credentials are attached only when both user name and password are non-empty;
      // equalsIgnoreCase against "" is just an emptiness test.
      if (!ProgramDataClass.proxyUserName.equalsIgnoreCase("") && 
          !ProgramDataClass.proxyPassword.equalsIgnoreCase("")) {
        authenticate = true;
        credentials = new UsernamePasswordCredentials(ProgramDataClass.proxyUserName, ProgramDataClass.proxyPassword);
      }
    }
    // Configuracion del cliente
    client.getParams().setParameter("http.useragent", "Mozilla/5.0 (Windows; U; Windows NT 5.1; es-ES; rv:1.8.1.1) Gecko/20061204 Firefox/2.0.0.1");
    client.getParams().setParameter("http.protocol.single-cookie-header", "true");

    // Create a method instance.
    direccion = quitaAcentos(direccion);
    GetMethod method = new GetMethod(direccion);
    // With automatic redirects off, the 302 response itself comes back here, which is what lets
    // the constructor record its Location.
    method.setFollowRedirects(false);
    // Retries a failed request up to three times, but not one whose request body was already sent.
    method.getParams().setParameter(HttpMethodParams.RETRY_HANDLER, new DefaultHttpMethodRetryHandler(3, false));
    method.getParams().setCookiePolicy(CookiePolicy.IGNORE_COOKIES);

    // Authenticate with the proxy user credentials
    if (authenticate) {
      client.getState().setProxyCredentials(new AuthScope(ProgramDataClass.proxyServer, ProgramDataClass.proxyPort, AuthScope.ANY_REALM), credentials);
    
      method.setDoAuthentication(true);
    }

    // If executeMethod throws, data is never assigned and getData returns null; an error during
    // the read loop leaves a partly filled buffer.
    try {
      // Execute the method.
      statusCode = client.executeMethod(method);

      // Analizar si me estan redireccionando
      if (statusCode == HttpStatus.SC_MOVED_TEMPORARILY) {
        redireccion = method.getResponseHeader("location").getValue();
      }

      // A non-200 status is only logged; the body is still read below, so error pages also end up
      // in data.
      if (statusCode != HttpStatus.SC_OK) {
        System.err.println("Method failed: " + method.getStatusLine());
      }
      // Read the response body.
      stream = new BufferedInputStream(method.getResponseBodyAsStream());

      // Recorrer el stream de bytes
      data = new StringBuffer(); 
      int buffer;
      while ((buffer = stream.read()) != -1) {
        // Each byte becomes one char of the same value with no charset decoding, so a two-byte
        // UTF-8 letter appears as two chars.
        data.append((char)buffer);
      }
      stream.close();
    

    } catch (UnknownHostException e) {
      // UnknownHostException is a subclass of IOException and must be caught first; this branch
      // clears the flag without printing anything.
      connectionIsGood = false;
    } catch (HttpException e) {
      System.err.println("Fatal protocol violation: " + e.getMessage());
      e.printStackTrace();
      connectionIsGood = false;
    } catch (IOException e) {
      System.err.println("Fatal transport error: " + e.getMessage());
      e.printStackTrace();
      connectionIsGood = false;
    } finally {
      // Release the connection.
      method.releaseConnection();
    }
  }

  /**
   * Quita acentos a la URL
   * @param direccion
   * @return
   */
  private String quitaAcentos(String direccion) {
    // Lowercase accented vowels become plain vowels, ñ becomes %F1 and square brackets become %5B
    // and %5D; replaceAll takes regexes, hence the escaped brackets. Example: "canción [2]" gives
    // "cancion %5B2%5D", while uppercase accented letters pass through unchanged.
    direccion = direccion.replaceAll("\u00e1", "a");
    direccion = direccion.replaceAll("\u00e9", "e");
    direccion = direccion.replaceAll("\u00ed", "i");
    direccion = direccion.replaceAll("\u00f3", "o");
    direccion = direccion.replaceAll("\u00fa", "u");
    direccion = direccion.replaceAll("\u00f1", "%F1");
    direccion = direccion.replaceAll("\\[", "%5B");
    direccion = direccion.replaceAll("\\]", "%5D");
    return direccion;
  }


  /**
   * Obtiene los datos contenidos en la URL especificada
   * @return Devuelve un buffer del texto leido 
   */
  public StringBuffer getData() {
    return data;
  }

  public int getStatusCode() {
    return statusCode;
  }

  public String getRedireccion() {
    return redireccion;
  }

  public boolean isConnectionGood() {
    return connectionIsGood;
  }

  /**
   * Tries UTF-8 first, then the platform file.encoding, and last the one-argument decode; for
   * example "a%20b" decodes to "a b" under UTF-8.
   */
  public static String urlDecode(String str) {
    try {
      return URLDecoder.decode(str, "UTF-8");
    } catch (UnsupportedEncodingException e) {
      try {
        return URLDecoder.decode(str, System.getProperty("file.encoding"));
      } catch (UnsupportedEncodingException ee) {
        return URLDecoder.decode(str);
      }
    }
  }

  /* Authentication data */
  private UsernamePasswordCredentials credentials;

}
