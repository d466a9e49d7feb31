package com.quavator.metardroidlibrary;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

import java.net.HttpURLConnection;
import java.net.URI;

import javax.xml.parsers.SAXParserFactory;

/**
 * Reads the weather data server's XML answers.
 */
public class HTTPUtils
{
    /**
     * Sends query to the data server on serverName and parses its XML answer with handler.
     */
    public static void parse(String serverName, String query, DefaultHandler handler) throws Exception
    {
        // The multi-argument URI constructor percent-encodes the query, as the METAR code does.
        URI uri = new URI("https", serverName, "/cgi-bin/data/dataserver.php", query, "");
        SAXParserFactory spf = SAXParserFactory.newInstance();
        spf.setNamespaceAware(true);
        XMLReader xr = spf.newSAXParser().getXMLReader();
        xr.setContentHandler(handler);
        HttpURLConnection con = (HttpURLConnection) uri.toURL().openConnection();
        con.setRequestMethod("GET");
        try {
            xr.parse(new InputSource(con.getInputStream()));
        } finally {
            con.disconnect();
        }
    }
}
