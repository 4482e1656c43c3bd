<%@ taglib uri="http://privaza/xml/tags" prefix="x" %>
<x:xslt xml="doc.xml"/>|<x:xslt xml="doc.xml" media="wml"/>
