// Stand-in for a repackaged kxml2 parser (package xml), which no registry serves: hands on to the served kxml2.
package xml;

public class KXmlParser extends org.kxml2.io.KXmlParser {
}
