<%@ taglib uri="http://privaza/xml/tags" prefix="x" %>
<html>
<body>
<x:xslt xml="doc.xml"/>
<x:xslt xml="doc.xml" media="wml"/>
</body>
</html>
