<%@ taglib uri="http://privaza/xml/tags" prefix="x" %>
<x:xslt><x:xml><?xml-stylesheet type="text/css" href="a.css"?><doc/></x:xml></x:xslt>
